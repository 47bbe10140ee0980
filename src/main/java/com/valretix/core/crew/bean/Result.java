/*
 * Carries the outcome of a configuration or load step: a success flag, a numeric code, a message
 * and an optional block id. Each setter returns this, so a result can be built in one chain, e.g.
 * new Result().setOK(true).setMsg(msg).
 */
package com.valretix.core.crew.bean;

/**
 * 配置与加载的结果
 */
public class Result {
    private boolean ok;
    private int code;
    private String msg;
    private String blockID;

    /**
     * Leaves ok false, code 0, and msg and blockID null until the setters fill them.
     */
    public Result() {
    }

    public Result(boolean ok, int code, String msg) {
        this.ok = ok;
        this.code = code;
        this.msg = msg;
    }

    public Result setOK(boolean ok) {
        this.ok = ok;
        return this;
    }

    public Result setCode(int code) {
        this.code = code;
        return this;
    }

    public Result setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public Result setBlockID(String blockID) {
        this.blockID = blockID;
        return this;
    }

    public boolean isOK() {
        return ok;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** May be null: only a successful config result is stamped with the block id. */
    public String getBlockID() {
        return blockID;
    }
}
