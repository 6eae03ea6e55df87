package com.valroro.qljsq.bean;

import java.util.List;

/**
 * The whole reply of calculateQuestion/list: {code, msg, data:[{title, content, videoFilePath, type}]}.
 */
public class UseInstructionsBean implements NoProguard {

    public int code;
    public String msg;
    public List<UseInstructionsData> data;

    public List<UseInstructionsData> getData() {
        return data;
    }

    public static class UseInstructionsData {
        public String title;
        public String content;
        public String videoFilePath;
        /** 0: any membership may play the video, 1: platinum only. */
        public int type;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getVideoFilePath() {
            return videoFilePath;
        }

        public int getType() {
            return type;
        }
    }
}
