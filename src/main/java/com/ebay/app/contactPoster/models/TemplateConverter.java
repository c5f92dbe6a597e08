package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class TemplateConverter implements Converter<Template<String, String>> {

    @Override
    public Template<String, String> read(InputNode node) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sets the name as the node's name and sets the value as the node's text. A null
     * template throws.
     */
    @Override
    public void write(OutputNode node, Template<String, String> value) {
        node.setName(value.getName());
        node.setValue(value.getValue());
    }
}
