/*
 * One recommendation slot: an id, an int type, a title, a description, a content string and a
 * picture file, all set through plain setters. Nothing in this class ties the meaning of content
 * to type.
 */
package cn.tellanor.client.entity;

/**
 * 推荐位
 */
public class RecommendEntity {

    private int id;
    private int type;
    private String title;
    private String desc;
    private String content;
    private String pic_file;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_file() {
        return pic_file;
    }

    public void setPic_file(String pic_file) {
        this.pic_file = pic_file;
    }
}
