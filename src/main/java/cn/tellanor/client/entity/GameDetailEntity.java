/*
 * Extends the game list entry with what a detail view needs: a game pack id, categories, a control
 * picture, a description, a default video size, three bitrate levels, the remaining trial time and
 * a picture list. Because it inherits GameEntity, a detail object can go anywhere a list entry is
 * expected, and filling it through setters fills both the inherited and the added fields.
 */
package cn.tellanor.client.entity;

import java.util.List;

/**
 * 游戏详情：列表项之外还有图片、分类、码率和试玩时长
 */
public class GameDetailEntity extends GameEntity {

    private int gamepack_id;
    /**
     * Both lists stay null until set, so readers must handle null as well as empty.
     */
    private List<CategoryEntity> cats;
    private String control_pic;
    private String desc;
    /**
     * Width and height are separate primitive ints, so either one reads as 0 when it was never
     * set.
     */
    private int def_video_width;
    private int def_video_height;
    /**
     * Three independent bitrate values; nothing here orders or checks them against each other.
     */
    private int low_bitrate;
    private int mid_bitrate;
    private int high_bitrate;
    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int left_trial_time;
    private List<GameDetailPicEntity> pics;

    public int getGamepack_id() {
        return gamepack_id;
    }

    public void setGamepack_id(int gamepack_id) {
        this.gamepack_id = gamepack_id;
    }

    public List<CategoryEntity> getCats() {
        return cats;
    }

    public void setCats(List<CategoryEntity> cats) {
        this.cats = cats;
    }

    public String getControl_pic() {
        return control_pic;
    }

    public void setControl_pic(String control_pic) {
        this.control_pic = control_pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDef_video_width() {
        return def_video_width;
    }

    public void setDef_video_width(int def_video_width) {
        this.def_video_width = def_video_width;
    }

    public int getDef_video_height() {
        return def_video_height;
    }

    public void setDef_video_height(int def_video_height) {
        this.def_video_height = def_video_height;
    }

    public int getLow_bitrate() {
        return low_bitrate;
    }

    public void setLow_bitrate(int low_bitrate) {
        this.low_bitrate = low_bitrate;
    }

    public int getMid_bitrate() {
        return mid_bitrate;
    }

    public void setMid_bitrate(int mid_bitrate) {
        this.mid_bitrate = mid_bitrate;
    }

    public int getHigh_bitrate() {
        return high_bitrate;
    }

    public void setHigh_bitrate(int high_bitrate) {
        this.high_bitrate = high_bitrate;
    }

    public int getLeft_trial_time() {
        return left_trial_time;
    }

    public void setLeft_trial_time(int left_trial_time) {
        this.left_trial_time = left_trial_time;
    }

    public List<GameDetailPicEntity> getPics() {
        return pics;
    }

    public void setPics(List<GameDetailPicEntity> pics) {
        this.pics = pics;
    }
}
