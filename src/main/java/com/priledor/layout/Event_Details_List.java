/*
 * Holds one event's descriptive fields, its contact, venue and time, two result entries with
 * colleges, the participant maximum and a flag. It is filled either by the full constructor or by
 * the no-argument constructor and setters, and it is read through getters. No method does anything
 * beyond storing or returning a single field.
 */
package com.priledor.layout;

public class Event_Details_List {

    private String name,contact_name,Content,contact,url,host,venue,rules,time,image,first,second,college_one,college_two;
    private String info,id;
    /**
     * flag and max are package-visible ints, so classes in this package can read them directly as
     * well as through get_max and getFlag.
     */
    int flag,max;

    public Event_Details_List() {

    }

    /**
     * The parameter order differs from the field declarations, and several parameters share the
     * String type. Callers must pass arguments in exactly this order, because a swap still
     * compiles.
     */
    public Event_Details_List(String name, String image, String Content,String url,String contact,String rules,String time,String contact_name,String info,String host,String venue,int max,String first,String second,String college_one,String college_two,int flag,String id) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.Content=Content;
        this.contact=contact;
        this.url=url;
        this.venue=venue;
        this.host=host;
        this.contact_name=contact_name;
        this.time=time;
        this.rules=rules;
        this.info=info;
        this.max=max;
        this.first=first;
        this.second=second;
        this.college_one=college_one;
        this.college_two=college_two;
        this.flag=flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setflag(int flag){
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    /**
     * getDate and setDate read and write the url field; there is no separate date field.
     */
    public String getDate() {
        return url;
    }

    public void setDate(String url) {
        this.url = url;
    }

    public int get_max(){
        return max;
    }

    public void set_max(int max){
        this.max = max;
    }

    public String get_first(){
        return first;
    }

    public void set_first(String first){
        this.first = first;
    }

    public String get_second(){
        return second;
    }

    public void set_second(String second){
        this.second = second;
    }

    public String get_college_one(){
        return college_one;
    }

    public void set_college_one(String college_one){
        this.college_one = college_one;
    }

    public String get_college_two(){
        return college_two;
    }

    public void set_college_two(String college_two){
        this.college_two = college_two;
    }
}
