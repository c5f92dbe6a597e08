/*
 * Renders list markup through Html.TagHandler: replaceListTags renames ul, ol and li tags to
 * custom names before parsing, and handleTag then receives them and writes line breaks, bullets or
 * running numbers into the output. The two fields carry state between callbacks, first marking an
 * ordered list and index holding the next number, so one instance must serve a whole document.
 */
package com.ebay.app.common.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {
    boolean first;
    int index;

    public String replaceListTags(String input) {
        // Spaces inside the brackets are tolerated, so "< ul >" and "</ ul>" are rewritten too;
        // tags with attributes such as "<ul class=x>" do not match and pass through unchanged.
        String output = input.replaceAll("< *ul *>", "<ulecgreplacement>");
        output = output.replaceAll("< */ *ul *>", "</ulecgreplacement>");
        output = output.replaceAll("< *ol *>", "<olecgreplacement>");
        output = output.replaceAll("< */ *ol *>", "</olecgreplacement>");
        output = output.replaceAll("< *li *>", "<liecgreplacement>");
        output = output.replaceAll("< */ *li *>", "</liecgreplacement>");
        return output;
    }

    /*
     * Renders list tags as line breaks with bullets or numbers.
     * @see android.text.Html.TagHandler#handleTag(boolean, java.lang.String, android.text.Editable, org.xml.sax.XMLReader)
     */
    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output,
            final XMLReader xmlReader) {
        String preparedTag = tag == null ? "" : tag;
        preparedTag = preparedTag.toLowerCase();
        switch (preparedTag) {
            case "ul":
            case "ulecgreplacement": {
                if (!opening) {
                    output.append("\n");
                }
                first = false;
                break;
            }
            case "ol":
            case "olecgreplacement": {
                if (!opening) {
                    output.append("\n");
                    first = false;
                } else {
                    first = true;
                }
                // Opening and closing ol both reset numbering, so each ordered list starts at 1;
                // closing either list kind sets first to false, so later items get bullets.
                index = 1;
                break;
            }
            case "li":
            case "liecgreplacement": {
                if (opening) {
                    if (first) {
                        output.append("\n");
                        output.append(Integer.toString(index++));
                        output.append(". ");
                    } else {
                        output.append("\n\u2022 ");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
