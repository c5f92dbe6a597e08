/*
 * Builds an evaluation-request XML body in the echelon namespace. The body holds an event name,
 * one item-entity for the ad, and two user-entity entries for the IP and the machine ID. Each
 * entry is a RequestElement whose type attribute is fixed at creation and whose text is filled in
 * later by the setters.
 */
package com.ebay.app.contactPoster.models.raw;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The request object for querying Echelon for permission to contact post.
 */
@Root(name = "evaluation-request", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/echelon/v1", prefix = "echelon")
public class EchelonRequest {
    @Element(name = "item-entity", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    private final RequestElement adId = new RequestElement("ad");
    /**
     * Arrays.asList gives a fixed-size list, and setIp and setMachineId address it by position.
     * Index 0 must therefore stay ip and index 1 must stay mid; for example, setIp fills the entry
     * written with type ip.
     */
    @ElementList(entry = "user-entity", inline = true, required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    private final List<RequestElement> userElements = Arrays.asList(
            new RequestElement("ip"),
            new RequestElement("mid")
    );

    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    @Element(name = "event")
    private String event;

    public EchelonRequest(String event) {
        this.event = event;
    }

    public void setAdId(String adId) {
        this.adId.value = adId;
    }

    public void setIp(String ip) {
        userElements.get(0).value = ip;
    }

    public void setMachineId(String machineId) {
        userElements.get(1).value = machineId;
    }

    @Namespace(reference = "http://www.marketplace.example/schema/echelon/v1")
    @Root(strict = false)
    public static class RequestElement {
        @Attribute(name = "type", required = false)
        private String type;

        @Text(required = false)
        public String value;

        public RequestElement(String type) {
            this.type = type;
        }
    }
}
