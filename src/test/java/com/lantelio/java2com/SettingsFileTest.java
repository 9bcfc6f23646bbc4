/*
 * Checks that SettingsLoader takes a settings document's sections by position, not by tag name:
 * the second document's tags a to e fill the same fields as classes, library, autosave, mappings
 * and guids, and a missing sixth section leaves classPathElement null.
 */
package com.lantelio.java2com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.PushbackReader;
import java.io.StringReader;

import org.junit.Test;

public class SettingsFileTest
{
    static SettingsLoader load(String xml) throws Exception
    {
        // A pushback size of 2 lets XmlElement unread up to two characters.
        return new SettingsLoader(new XmlElement(new PushbackReader(new StringReader(xml), 2)));
    }

    @Test
    public void settingsFileSectionsAreReadInOrder() throws Exception
    {
        SettingsLoader settings = load("<?xml version=\"1.0\"?>\n<settings>\n"
                + "  <classes>a.B,c.D</classes>\n"
                + "  <library name=\"lib\" dir=\"out\"/>\n"
                + "  <autosave>yes</autosave>\n"
                + "  <mappings></mappings>\n"
                + "  <guids></guids>\n"
                + "  <classpath>x.jar</classpath>\n"
                + "</settings>\n");
        assertEquals("a.B,c.D", settings.classesElement.text);
        assertEquals("lib", settings.typeLibraryElement.attributes.get("name"));
        assertEquals("out", settings.typeLibraryElement.attributes.get("dir"));
        assertEquals("yes", settings.autoSaveElement.text);
        assertEquals("x.jar", settings.classPathElement.text);
        assertEquals(0, settings.entries.size());
    }

    @Test
    public void classPathSectionIsOptional() throws Exception
    {
        SettingsLoader settings = load("<s><a>k</a><b/><c/><d/><e><row x=\"1\"/></e></s>");
        assertNull(settings.classPathElement);
        assertEquals("k", settings.classesElement.text);
        // The one row in the fifth section becomes one entry of valueLists, while the first
        // document's empty sections leave entries empty.
        assertEquals(1, settings.valueLists.size());
    }
}
