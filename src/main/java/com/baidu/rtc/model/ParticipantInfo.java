/*
 * One participant entry from a join response, filled by BrtcModel.parseParticipants; ptype decides
 * which role check returns true.
 */
package com.baidu.rtc.model;

public class ParticipantInfo {
    public boolean isSubscriber() {
        return "subscriber".equals(this.ptype);
    }

    public boolean isPublisher() {
        return "publisher".equals(this.ptype);
    }

    public String ptype;
    public long handleId;
    /**
     * Holds the DTLS hashing in encrypt mode 0 or the SDES suite in mode 1, as parseParticipants
     * sets it.
     */
    public String cryptoSuite;
    public String keyFingerprint;
    public String dtlsRole;
    public String serverIceUfrag;
    public String serverIcePwd;
    public String mediaServerIp;
    public int mediaServerPort;
}
