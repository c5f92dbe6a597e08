package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation with its messages as the PAPI conversation endpoint returns it (JSON).
 */
public class RawPapiConversation {
    public String uid;
    public String adId;
    public String adSubject;
    public String adFirstImgUrl;
    public String adOwnerId;
    public String adOwnerName;
    public String adReplierId;
    public String adReplierName;
    public String adReplierEmail;
    public boolean flaggedBuyer;
    public boolean flaggedSeller;
    public List<RawPapiMessage> messageList = new ArrayList<>();
}
