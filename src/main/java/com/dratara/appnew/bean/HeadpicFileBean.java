/*
 * Holds four strings describing a file: a name, a source, a type and a thumbnail source. Each
 * setter stores its argument as given and each getter returns it without checks, so any field
 * stays null until its setter runs.
 */
package com.dratara.appnew.bean;

public class HeadpicFileBean {
    private String fileName;
    private String fileSrc;
    private String fileType;
    private String thumb_fileSrc;

    public void setFileName(String fileName){
        this.fileName = fileName;
    }
    public String getFileName(){
        return this.fileName;
    }
    public void setFileSrc(String fileSrc){
        this.fileSrc = fileSrc;
    }
    public String getFileSrc(){
        return this.fileSrc;
    }
    public void setFileType(String fileType){
        this.fileType = fileType;
    }
    public String getFileType(){
        return this.fileType;
    }
    public void setThumb_fileSrc(String thumb_fileSrc){
        this.thumb_fileSrc = thumb_fileSrc;
    }
    public String getThumb_fileSrc(){
        return this.thumb_fileSrc;
    }
}
