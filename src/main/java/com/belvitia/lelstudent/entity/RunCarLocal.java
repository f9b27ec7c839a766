/*
 * Holds six int arrays of positions, grouped as left and right pairs for car, oil and rlcar
 * entries, with one getter and setter each.
 */
package com.belvitia.lelstudent.entity;

public class RunCarLocal {

    /**
     * Setters store the array reference itself, so later writes to the caller's array change what
     * the getters return here.
     */
    private int[] carLeftLocal;

    private int[] carRightLocal;

    private int[] oilLeftLocal;

    private int[] oilRightLocal;

    private int[] rlcarLeftLocal;

    private int[] rlcarRightLocal;

    /**
     * Getters also hand back the live array, and return null until the matching setter runs.
     */
    public int[] getRlcarLeftLocal() {
        return rlcarLeftLocal;
    }

    public void setRlcarLeftLocal(int[] rlcarLeftLocal) {
        this.rlcarLeftLocal = rlcarLeftLocal;
    }

    public int[] getRlcarRightLocal() {
        return rlcarRightLocal;
    }

    public void setRlcarRightLocal(int[] rlcarRightLocal) {
        this.rlcarRightLocal = rlcarRightLocal;
    }

    public int[] getCarLeftLocal() {
        return carLeftLocal;
    }

    public void setCarLeftLocal(int[] carLeftLocal) {
        this.carLeftLocal = carLeftLocal;
    }

    public int[] getCarRightLocal() {
        return carRightLocal;
    }

    public void setCarRightLocal(int[] carRightLocal) {
        this.carRightLocal = carRightLocal;
    }

    public int[] getOilLeftLocal() {
        return oilLeftLocal;
    }

    public void setOilLeftLocal(int[] oilLeftLocal) {
        this.oilLeftLocal = oilLeftLocal;
    }

    public int[] getOilRightLocal() {
        return oilRightLocal;
    }

    public void setOilRightLocal(int[] oilRightLocal) {
        this.oilRightLocal = oilRightLocal;
    }
}
