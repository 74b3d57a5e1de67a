/*
 * One picture of a game's detail page, held only as the pic_file string.
 */
package cn.tellanor.client.entity;

/**
 * 游戏详情图片
 */
public class GameDetailPicEntity {

    private String pic_file;

    public String getPic_file() {
        return pic_file;
    }

    public void setPic_file(String pic_file) {
        this.pic_file = pic_file;
    }
}
