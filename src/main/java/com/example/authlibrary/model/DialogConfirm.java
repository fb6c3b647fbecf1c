/*
 * Plain holder for two nullable Boolean flags recording a dialog's confirm and cancel outcome.
 * Nothing keeps them exclusive, so both may be true, false or null at once.
 */
package com.example.authlibrary.model;

public class DialogConfirm {
    Boolean confirm;
    Boolean cancel;

    public DialogConfirm(){}
    public DialogConfirm(Boolean confirm, Boolean cancel) {
        this.confirm = confirm;
        this.cancel = cancel;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public DialogConfirm setConfirm(Boolean confirm) {
        this.confirm = confirm;
        return this;
    }

    public Boolean getCancel() {
        return cancel;
    }

    public DialogConfirm setCancel(Boolean cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    public String toString() {
        return "DialogConfirm{" +
                "confirm=" + confirm +
                ", cancel=" + cancel +
                '}';
    }
}
