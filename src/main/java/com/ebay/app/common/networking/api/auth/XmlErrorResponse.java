/*
 * Reads an XML error body with Simple XML's Persister into a list of general api-errors and a list
 * of per-field api-field-errors. Elements not mapped here are ignored because the roots are
 * non-strict. Any parse failure returns an empty instance with both lists null, so the getters
 * check for null.
 */
package com.ebay.app.common.networking.api.auth;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(strict = false)
public class XmlErrorResponse {
    /**
     * Optional: if api-errors is absent, this list stays null.
     */
    @ElementList(entry = "api-error", name = "api-errors", required = false)
    public List<XmlError> errors;

    /**
     * Required by Simple XML's default, so a body without api-field-errors fails to parse and
     * parse falls back to the empty instance.
     */
    @ElementList(entry = "api-field-error", name = "api-field-errors")
    public List<XmlFieldError> fieldErrors;

    public static XmlErrorResponse parse(InputStream inputStream)
    {
        try{
            return new Persister().read(XmlErrorResponse.class, inputStream);
        }
        catch (Exception e)
        {
            return XmlErrorResponse.empty();
        }
    }
    private static XmlErrorResponse  empty()
    {
        return new XmlErrorResponse();
    }



    /**
     * Returns the xpath of the first field error, or null when there are no field errors.
     */
    public String getFirstFieldXpath()
    {
        if (fieldErrors != null && fieldErrors.size() > 0) {
            return fieldErrors.get(0).fieldXpath;
        }
        return null;
    }


    /**
     * Prefers the first general error's message. Otherwise it takes the first message of the first
     * field error, so a body with no api-errors and one field error carrying "X" returns "X".
     * Returns null when neither exists.
     */
    public String getFirstErrorMessage()
    {
        if (errors != null && !errors.isEmpty()) {
            return errors.get(0).message;
        }
        if (fieldErrors != null && fieldErrors.size() > 0) {
            XmlFieldError f = fieldErrors.get(0);
            if (f.errors != null && !f.errors.isEmpty()) {
                return f.errors.get(0).message;
            }
        }

        return null;
    }



    @Root(strict = false)
    public static class XmlError {
        @Element
        public String message;
    }

    @Root(strict = false)
    public static class XmlFieldError {
        /**
         * Required inside each field error, so a field error without api-errors makes the whole
         * parse fall back to the empty instance.
         */
        @ElementList(entry = "api-error", name = "api-errors")
        public List<XmlError> errors;

        @Element(name = "field-xpath", required = false)
        public String fieldXpath;
    }

}
