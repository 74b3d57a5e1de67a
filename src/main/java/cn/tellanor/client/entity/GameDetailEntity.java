package cn.tellanor.client.entity;

import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailEntity {

    private int game_id;
    private String game_name;
    private int gamepack_id;
    private int category;
    private List<CategoryEntity> cats;
    private ChargepointEntity chargepoints;
    private int coin;
    private String control_pic;
    private String title_pic;
    private String desc;
    private long deadline_time;
    private int def_video_width;
    private int def_video_height;
    private int low_bitrate;
    private int mid_bitrate;
    private int high_bitrate;
    private int left_trial_time;
    private int level;
    private int max_player;
    private int save_enabled;
    private List<GameDetailPicEntity> pics;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public int getGamepack_id() {
        return gamepack_id;
    }

    public void setGamepack_id(int gamepack_id) {
        this.gamepack_id = gamepack_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public List<CategoryEntity> getCats() {
        return cats;
    }

    public void setCats(List<CategoryEntity> cats) {
        this.cats = cats;
    }

    public ChargepointEntity getChargepoints() {
        return chargepoints;
    }

    public void setChargepoints(ChargepointEntity chargepoints) {
        this.chargepoints = chargepoints;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getControl_pic() {
        return control_pic;
    }

    public void setControl_pic(String control_pic) {
        this.control_pic = control_pic;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getDeadline_time() {
        return deadline_time;
    }

    public void setDeadline_time(long deadline_time) {
        this.deadline_time = deadline_time;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMax_player() {
        return max_player;
    }

    public void setMax_player(int max_player) {
        this.max_player = max_player;
    }

    public int getSave_enabled() {
        return save_enabled;
    }

    public void setSave_enabled(int save_enabled) {
        this.save_enabled = save_enabled;
    }

    public List<GameDetailPicEntity> getPics() {
        return pics;
    }

    public void setPics(List<GameDetailPicEntity> pics) {
        this.pics = pics;
    }
}
