package com.valtavo.msdk.model;

public class GameRecommendModel {

    private int pop_type;
    private String link;
    private String img;
    private String name;
    private String pop_txt;
    private int is_pop;

    public int getPop_type() {
        return pop_type;
    }

    public void setPop_type(int pop_type) {
        this.pop_type = pop_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPop_txt() {
        return pop_txt;
    }

    public void setPop_txt(String pop_txt) {
        this.pop_txt = pop_txt;
    }

    public int getIs_pop() {
        return is_pop;
    }

    public void setIs_pop(int is_pop) {
        this.is_pop = is_pop;
    }
}
