/*
 * Record for one block entry as AdapterComment writes it: PID holds the shared push key, UUID the
 * user whose blocklist node holds the record, and B_ID the other user. The empty constructor and
 * setters let the database mapper rebuild it.
 */
package com.privefen.btsnewvideos;

public class BlockModelClass {

    private String PID = "";
    private String UUID = "";
    private String B_ID = "";

    public BlockModelClass() {
    }

    public BlockModelClass(String PID, String UUID, String b_ID) {
        this.PID = PID;
        this.UUID = UUID;
        B_ID = b_ID;
    }


    public String getB_ID() {
        return B_ID;
    }

    public String getPID() {
        return PID;
    }

    public String getUUID() {
        return UUID;
    }

    public void setB_ID(String b_ID) {
        B_ID = b_ID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
