/*
 * Simple XML model of a single flag element, keeping only its text content in flag.
 */
package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "flag")
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
public class RawCategoryFlag {
    @Text
    public String flag;

}
