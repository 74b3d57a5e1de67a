/*
 * A save serial that holds a single SaveEntity rather than the list kept by SavesEntity.
 */
package cn.tellanor.client.entity;

/**
 * 存档序列
 */
public class SerialEntity {

    private int id;
    private SaveEntity save;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SaveEntity getSave() {
        return save;
    }

    public void setSave(SaveEntity save) {
        this.save = save;
    }
}
