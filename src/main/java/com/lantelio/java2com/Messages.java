/*
 * Holds the program's user-facing message strings as static fields and formats them with
 * MessageFormat. Each field is filled by decrypt at class initialization. After that a Translate
 * instance is obtained from Manager.get, and if one is returned the static block replaces String
 * fields with the translator's text for each field name. Other classes read the fields directly
 * and pass them with arguments to the translate overloads, as XmlElement does for its parse
 * errors.
 */
package com.lantelio.java2com;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

class Messages
    {
    /**
     * Cache for classForName results; both start null, are resolved while translator is
     * initialized, and are reused by the static block.
     */
    static Class translatorClass,managerClass;

    /**
     * These run in declaration order before translator and the static block, so each field already
     * holds its decrypt result when the translation pass reads it.
     */
    public static String
    OK=decrypt(""),
    CANCEL=decrypt(""),
    INTERNAL_ERROR_TRANSLATING=decrypt(""),
    UNKNOWN_TH=decrypt(""),
    CHAR_EXPECTED=decrypt(""),
    CLOSE_TAG_NAME_NOT_MATCHED=decrypt(""),
    NAME_EXPECTED=decrypt(""),
    PRODUCT_VERSION=decrypt(""),
    ABOUT=decrypt(""),
    ABOUT_COPYRIGHT_1=decrypt(""),
    ABOUT_COPYRIGHT_2=decrypt(""),
    ABOUT_DIALOG_TITLE=decrypt(""),
    ABOUT_PRODUCT_NAME=decrypt(""),
    ABOUT_TOOL_NAME=decrypt(""),
    ADD=decrypt(""),
    ADD_CLASS_NAME_MAP=decrypt(""),
    ADD_MEMBER_NAME_MAP=decrypt(""),
    ADDING_TYPE=decrypt(""),
    ANALYZING_CLASS=decrypt(""),
    AUTO_SAVE_SETTINGS_ON_EXIT=decrypt(""),
    CANNOT_FIND_WRAPPER_FOR=decrypt(""),
    CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE=decrypt(""),
    CLASS_DIALOG_TITLE=decrypt(""),
    CLOSE=decrypt(""),
    COM_NAME=decrypt(""),
    COMPANY=decrypt(""),
    CONTACT_EMAIL=decrypt(""),
    CREATING_TYPE_LIB=decrypt(""),
    CREATING_WRAPPER_FOR=decrypt(""),
    DUMP_ANALYSIS=decrypt(""),
    EXISTING_CLASSES_INTERFACES=decrypt(""),
    EXISTING_NAME_CHANGES=decrypt(""),
    GENERATE=decrypt(""),
    GENERATED_WRAPPERS_WILL_NOT_COMPILE=decrypt(""),
    JAVA_CLASSES_AND_INTERFACES=decrypt(""),
    JAVA_CLASS_INTERFACE=decrypt(""),
    LICENSE_CODE=decrypt(""),
    LICENSE_INFORMATION=decrypt(""),
    LOAD=decrypt(""),
    LOAD_LICENSE_DIALOG_TITLE=decrypt(""),
    LOAD_SETTINGS=decrypt(""),
    LOAD_SETTINGS_DIALOG_TITLE=decrypt(""),
    METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD=decrypt(""),
    MEMBER=decrypt(""),
    METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC=decrypt(""),
    MAIN_HELP_MESSAGE=decrypt(""),
    MAIN_DIALOG_TITLE=decrypt(""),
    NAMES=decrypt(""),
    NAMES_DIALOG_TITLE=decrypt(""),
    NAME_OF_GENERATED_IDL_FILE=decrypt(""),
    NEW_NAME=decrypt(""),
    OUTPUT_DIRECTORY=decrypt(""),
    OUTPUT_DIRECTORY_DIALOG_TITLE=decrypt(""),
    REMOVE=decrypt(""),
    REMOVE_SELECTED=decrypt(""),
    SAVE_LICENSE_DIALOG_TITLE=decrypt(""),
    SAVE=decrypt(""),
    SAVE_SETTINGS=decrypt(""),
    SAVE_SETTINGS_DIALOG_TITLE=decrypt(""),
    SETTINGS_FILE_NOT_EXIST=decrypt(""),
    SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED=decrypt(""),
    SETTINGS_LOADED_FROM=decrypt(""),
    SETTINGS_SAVED_TO=decrypt(""),
    THERE_WERE_WARNINGS=decrypt(""),
    TYPE_LIBRARY_NAME_NOT_SPECIFIED=decrypt(""),
    TYPE_LIBRARY_NAME_NO_WHITESPACE=decrypt(""),
    UNEXPECTED_EXCEPTION_TEXT=decrypt(""),
    UNEXPECTED_EXCEPTION=decrypt(""),
    WAS_GENERATED_BY_COM2JAVA=decrypt(""),
    YES=decrypt("");



    /**
     * Each ternary reuses a cached Class or resolves and stores it; a failed lookup throws
     * NoClassDefFoundError, which aborts initialization of Messages.
     */
    private static Translate translator=(Translate)Manager.get(translatorClass!=null?
    translatorClass:(translatorClass=classForName(decrypt("")))
    ,managerClass!=null?managerClass:(managerClass=classForName(decrypt(""))));

    static
        {
        // replace every message field by its translation when a translator is available
        if(translator!=null)
            {
            try
                {
                // Reflects over the declared fields of translatorClass, reading and writing each
                // as static, and passes only String values to textOf with the field name as key.
                Field[] _fields=(translatorClass!=null?translatorClass:(translatorClass=classForName(decrypt("")))).getDeclaredFields();
                for(int rc=0;rc<_fields.length;)
                    {
                    String fieldName=_fields[rc].getName();
                    Object fieldValue=_fields[rc].get(null);
                    if(fieldValue instanceof String)
                        _fields[rc].set(null,translator.textOf(fieldName,(String)fieldValue));
                    ++rc;
                    }
                }
            catch (Exception _exx)
                {
                throw new RuntimeException(INTERNAL_ERROR_TRANSLATING+_exx);
                }
            }
        }
    /**
     * MessageFormat replaces {0} in msg with p0: msg "{0} classes" with p0 = 7 gives "7 classes".
     */
    public static String translate(String msg,Object p0)
        { return(MessageFormat.format(msg,p0)); }
    public static String translate(String msg,boolean p0)
        { return(MessageFormat.format(msg,new Boolean(p0))); }
    /**
     * Numbers are formatted by locale, so 1234 becomes "1,234" in an English locale.
     */
    public static String translate(String msg,int p0)
        { return(MessageFormat.format(msg,new Integer(p0))); }
    public static String translate(String msg,int p0,int p1)
        { return(MessageFormat.format(msg,new Integer(p0),new Integer(p1))); }
    public static String translate(String msg,Object p0,Object p1)
        { return(MessageFormat.format(msg,p0,p1)); }
    /**
     * The array is the whole argument list, so element i fills {i}; a placeholder with no matching
     * element stays as written.
     */
    public static String translate(String msg,Object[] p0)
        { return(MessageFormat.format(msg,p0)); }

     /**
      * Turns the checked exception into an Error with the same message, so field initializers can
      * call this without a try block.
      */
     static Class classForName(String className)
        {
        try
            { return Class.forName(className); }
        catch (ClassNotFoundException _ex)
            { throw new NoClassDefFoundError(_ex.getMessage());}
        }private static String decrypt(String enc)
    {
    // XORs each character with one of five constants chosen by index mod 5, so index 7 uses 0x5c;
    // applying it twice restores the input.
    char[] src=enc.toCharArray();
    int len=src.length;
    for(int i=0;i<len;++i)
        src[i]=(char)(src[i]^(i%5==0?0x36:((i%5==1?0x27:(i%5==2?0x5c:(i%5==3?0x64:0x22))))));
    return new String(src);
    }
    }
