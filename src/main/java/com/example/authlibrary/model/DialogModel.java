/*
 * Mutable holder for the text and options of a dialog: its title, body, button labels and whether
 * a cancel button is shown. The no-argument constructor leaves every field null, and chained
 * setters fill them in.
 */
package com.example.authlibrary.model;

public class DialogModel {
    String title;
    String content;
    String cancelText;
    String confirmText;
    /**
     * A Boolean object rather than a primitive, so it stays null until set. Readers must handle
     * null as well as true and false.
     */
    Boolean showCancel;

    public DialogModel(){}
    public DialogModel(String title, String content, String cancelText, String confirmText, Boolean showCancel) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.showCancel = showCancel;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter returns this, so a model can be built as new
     * DialogModel().setTitle(a).setContent(b).
     */
    public DialogModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DialogModel setContent(String content) {
        this.content = content;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public DialogModel setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public DialogModel setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public Boolean getShowCancel() {
        return showCancel;
    }

    public DialogModel setShowCancel(Boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    @Override
    public String toString() {
        // The content field is printed under the label "message", not "content".
        return "DialogModel{" +
                "title='" + title + '\'' +
                ", message='" + content + '\'' +
                ", cancelText='" + cancelText + '\'' +
                ", confirmText='" + confirmText + '\'' +
                ", showCancel=" + showCancel +
                '}';
    }
}
