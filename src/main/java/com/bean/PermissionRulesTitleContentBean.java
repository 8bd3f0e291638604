/*
 * A mutable holder for one block of permission-explanation text: a title, up to four content
 * paragraphs and a type string. Instances start empty through the no-arg constructor and are
 * filled by the setters, with no validation, so any field left unset reads back as null.
 */
package com.bean;

/**
 * 权限说明和规则的标题、内容（本地数据，见 DataUtils）
 */
public class PermissionRulesTitleContentBean {

    private String title;
    /**
     * The four content fields are independent strings, and nothing here requires them to be filled
     * in order. Code that renders them should expect any one of them to be null.
     */
    private String content1;
    private String content2;
    private String content3;
    private String content4;
    private String type;

    public PermissionRulesTitleContentBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getContent3() {
        return content3;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public String getContent4() {
        return content4;
    }

    public void setContent4(String content4) {
        this.content4 = content4;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
