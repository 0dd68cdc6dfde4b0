/*
 * Holds one feed item, filled through the long constructor or the setters. Trend_Adapter reads it
 * to choose the tap action from type and to fill intent extras.
 */
package com.priledor.layout;

public class Trends {
    /**
     * Every String field is null until set, and info has no getter here.
     */
    private String id,name,url,Content,contact,image,host,venue,rules,time,contact_name,date,insta_id,info;
    /**
     * type picks the tap action in Trend_Adapter; values 1 to 6 have an action. max and flag are
     * passed on unchanged as intent extras.
     */
    int max,type,flag;


    /**
     * Leaves every String null and every int 0. Trend_Adapter does nothing on a tap for type 0.
     */
    public Trends(){}

    /**
     * The argument order differs from the field order: image comes before Content and url, and
     * info, host and venue come before max, type and flag. Callers must match this order by
     * position.
     */
    public Trends(String id, String name, String image, String Content, String url,String contact,String rules,String time,String contact_name
            ,String info,String host,String venue,int max,int type,int flag,String insta_id,String date) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.Content = Content;
        this.contact = contact;
        this.url = url;
        this.venue=venue;
        this.host=host;
        this.contact_name=contact_name;
        this.time=time;
        this.rules=rules;
        this.max=max;
        this.insta_id=insta_id;
        this.type=type;
        this.info=info;
        this.flag=flag;
        this.date=date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * The lowercase "f" in setflag differs from getFlag, so a search for "setFlag" will not find
     * it.
     */
    public void setflag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInsta() {
        return insta_id;
    }

    public void setInsta(String insta_id) {
        this.insta_id = insta_id;
    }


    /**
     * getImage and the Content accessors are package-private, unlike most of the others.
     */
    String getImage() {
        return image;
    }

    void setImage(String image) {
        this.image = image;
    }

    String getContent() {
        return Content;
    }

    void setContent(String content) {
        Content = content;
    }

    public String get_host() {
        return host;
    }

    public void set_host(String host) {
        this.host = host;
    }
    public String get_contact() {
        return contact;
    }

    public void set_contact(String contact) {
        this.contact = contact;
    }

    public String get_venue() {
        return venue;
    }

    public void set_venue(String venue) {
        this.venue = venue;
    }

    public String get_rules() {
        return rules;
    }

    public void set_rules(String rules) {
        this.rules = rules;
    }

    public String get_time() {
        return time;
    }

    public void set_time(String time) {
        this.time = time;
    }
    public String get_contact_name() {
        return contact_name;
    }

    public void set_contact_name(String contact_name) {
        this.contact_name = contact_name;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int get_max() {
        return max;
    }

    public void set_max(int max) {
        this.max = max;
    }



}
