/*
 * Holds one participant's eight text fields, filled either by the full constructor or by the
 * no-argument constructor followed by setters, and read back through getters; Participants_Adapter
 * reads the name, college, phone number and id.
 */
package com.priledor.layout;

@SuppressWarnings("ALL")
public class Participants_List {

    private String name;
    private String id;
    private String college;
    private String phone_number;
    private String team;
    private String user_id;
    private String email;
    private String usn;

    /**
     * Leaves every field null until a setter runs.
     */
    public Participants_List() {
    }

    /**
     * All arguments are Strings, so the order name, id, college, phone number, team, user id,
     * email, usn must be kept: swapped values still compile.
     */
    public Participants_List(String name, String id, String college, String phone_number,String team,String user_id,String email,String usn) {
        this.name = name;
        this.id = id;
        this.college = college;
        this.phone_number = phone_number;
        this.team = team;
        this.user_id=user_id;
        this.email=email;
        this.usn=usn;
    }

    public String Name() {
        return name;
    }

    public void set_Name(String name) {this.name = name;}

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {this.team = team;}

    public String getID() {
        return id;
    }

    public void setID(String id) {this.id = id;}

    public String get_college() {
        return college;
    }

    public void set_college(String college) {this.college = college;}

    /**
     * Appended to "tel:" to form the URI the adapter dials.
     */
    public String get_phone_number() {
        return phone_number;
    }

    public void set_phone_Number(String phone_number){this.phone_number = phone_number;}


    public String get_user_id() {
        return user_id;
    }

    public void set_user_id(String user_id){this.user_id = user_id;}

    public String get_email() {
        return email;
    }

    public void set_email(String email){this.email = email;}

    public String get_usn() {
        return usn;
    }

    public void set_usn(String usn){this.usn = usn;}


}
