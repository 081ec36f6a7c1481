/*
 * Pairs a video's details with a deduction amount stored as a long.
 */
package com.dorrerio.nirvana.car.entities;

public class VideoPayInfo {

    private VideoDetailsEntity videoDetails;
    private long deduction;

    /**
     * Delegates to the long constructor with deduction.getDeductionMoney(), so the deduction
     * entity itself is not kept. A null deduction throws NullPointerException before any field is
     * set.
     */
    public VideoPayInfo(VideoDetailsEntity videoDetails, OrderDeductionEntity deduction) {
        this(videoDetails, deduction.getDeductionMoney());
    }

    public VideoPayInfo(VideoDetailsEntity videoDetails, long deduction) {
        this.videoDetails = videoDetails;
        this.deduction = deduction;
    }

    public VideoDetailsEntity getVideoDetails() {
        return videoDetails;
    }

    public void setVideoDetails(VideoDetailsEntity videoDetails) {
        this.videoDetails = videoDetails;
    }

    public long getDeduction() {
        return deduction;
    }

    public void setDeduction(long deduction) {
        this.deduction = deduction;
    }
}
