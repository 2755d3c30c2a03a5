/*
 * Holds one homework as nine string fields with plain accessors and no logic. Every field is a
 * String, so default Java serialization covers the whole object, which is what lets it travel
 * inside a Bundle; any field added later must be serializable too.
 */
package com.velmevo.xyaq.model;

import java.io.Serializable;

/**
 * One homework; travels to JobDetailActivity in a Bundle.
 */
public class JobModel implements Serializable {
    /**
     * The type id and the type name are set separately, and nothing here keeps the two in step, so
     * a caller that changes one has to set the other as well.
     */
    private String jobTypeId;
    private String jobType;
    private String jobTitle;
    private String jobContent;
    private String image;
    private String teacher;
    private String jobTime;
    private String jobTag;
    private String jobProposal;

    public String getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(String jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobContent() {
        return jobContent;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getJobTag() {
        return jobTag;
    }

    public void setJobTag(String jobTag) {
        this.jobTag = jobTag;
    }

    public String getJobProposal() {
        return jobProposal;
    }

    public void setJobProposal(String jobProposal) {
        this.jobProposal = jobProposal;
    }
}
