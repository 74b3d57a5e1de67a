/*
 * One save record: its own id, the id of the serial it belongs to, the MD5 string and size of the
 * compressed data, and create and upload times as longs. SavesEntity lists these and SerialEntity
 * holds one.
 */
package cn.tellanor.client.entity;

/**
 * 存档
 */
public class SaveEntity {

    private int id;
    private int serial_id;
    private String compressed_md5;
    /**
     * A long, so sizes beyond the int range fit.
     */
    private long compressed_size;
    private long create_time;
    private long upload_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(int serial_id) {
        this.serial_id = serial_id;
    }

    public String getCompressed_md5() {
        return compressed_md5;
    }

    public void setCompressed_md5(String compressed_md5) {
        this.compressed_md5 = compressed_md5;
    }

    public long getCompressed_size() {
        return compressed_size;
    }

    public void setCompressed_size(long compressed_size) {
        this.compressed_size = compressed_size;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }
}
