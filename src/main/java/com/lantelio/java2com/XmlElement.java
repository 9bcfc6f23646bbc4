/*
 * Parses one element recursively from a PushbackReader. Helpers read ahead through nextChar and
 * push back what they do not consume, so each leaves the stream at the next unread character. Each
 * child is built by a new XmlElement on the same reader, which consumes up to and including its
 * closing tag.
 */
package com.lantelio.java2com;

import java.io.EOFException;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.Hashtable;
import java.util.Vector;

/**
* Simple XML element reader: parses one tag with its attributes,
* text and child elements from a stream.
*/
class XmlElement
    {
    String tagName="",text="";
    Hashtable attributes=new Hashtable();
    Vector children=new Vector();
    PushbackReader reader;
    char current;
    void nextChar() throws IOException
        {
        // End of stream is reported as EOFException, so truncated input ends every reader loop by
        // exception.
        int _ch=reader.read();
        if(_ch==-1)
            throw new EOFException();
        current=(char)_ch;
        if(current=='&')
            readEntity();
        }
    void readEntity() throws IOException
        {
        int _ch;
        String entity="";
        _ch=reader.read();
        if(_ch==-1)
            throw new EOFException();
        current=(char)_ch;

        // Collects the characters between '&' and ';', both excluded; with no ';' the loop ends in
        // EOFException.
        while(current!=';')
            {
            entity+=current;
            _ch=reader.read();
            if(_ch==-1)
                throw new EOFException();
            current=(char)_ch;
            }
        // the single known entity stands for '<'
        if (entity.equals(decrypt("")))
            current='<';
        else
            throw new RuntimeException(Messages.translate(Messages.UNKNOWN_TH,entity));
        }

    XmlElement(PushbackReader in) throws IOException
        {
        this.reader=in;
        skipProlog();
        readAttributes();
        nextChar();
        // readAttributes pushed back '/' or '>'; a '/' means a self-closing tag with no text or
        // children.
        if (current=='/')
            {
            expectChar('>');
            return;
            }
        else
            {
            reader.unread(current);
            expectChar('>');
            // Characters outside child tags, whitespace included, are appended to text, so text
            // around several children is concatenated.
            for(nextChar();;nextChar())
                {
                if (current=='<')
                    {
                    // Whitespace is allowed after '<', so "< /name>" also closes the element.
                    skipWhitespace();
                    nextChar();
                    if (current=='/')
                        {
                        readClosingTag();
                        break;
                        }
                    // Unread in reverse so '<' is read first; this needs a pushback buffer of at
                    // least two characters.
                    reader.unread(current);
                    reader.unread('<');
                    children.addElement(new XmlElement(reader));
                    }
                else
                    text+=current;
                }
            }
        }

private void skipProlog() throws IOException
    {
    expectChar('<');
    nextChar();
    if (current=='?')
        {
          // Skips to the '>' of a processing instruction, then recurses, so several in a row are
          // skipped before the tag name.
          for(;current!='>';nextChar());
        skipProlog();
        }
    else
        {
        reader.unread(current);
        tagName=readName();
        skipWhitespace();
        }
    }

private void readAttributes() throws IOException
    {
    skipWhitespace();
    nextChar();
    // Each pass reads name="value"; a value ends at the next '"' with no escape, and a repeated
    // name keeps the last value.
    for(;;)
        {
        if (current=='/'||current=='>')
            break;

        reader.unread(current);
        String name=readName();
        String val="";
        expectChar('=');
        expectChar('"');

        for(nextChar();;nextChar())
            {
            if (current!='"')
              val+=current;
            else
                {
                attributes.put(name,val);
                skipWhitespace();
                nextChar();
                break;
                }
            }

        }
    reader.unread(current);
    }
void readClosingTag() throws IOException
    {
    String name=readName();
    if (!name.equals(tagName))
        throw new RuntimeException(Messages.translate(Messages.CLOSE_TAG_NAME_NOT_MATCHED,name,tagName));
    expectChar('>');
    }
String readName() throws IOException
    {
    String name="";
    nextChar();
    for(;;)
        {
        // Names are letters, digits and '_'; the first other character is pushed back as the
        // delimiter.
        if (!Character.isLetterOrDigit(current)&&current!='_')
            {
            if (current==-1)
                throw new EOFException();
            reader.unread(current);
            if (name.length()==0)
                throw new RuntimeException(Messages.NAME_EXPECTED);
            return name;
            }
        else
            name+=current;
        nextChar();
        }
    }
    void skipWhitespace() throws IOException
        {

            for(nextChar();;nextChar())
                if(current==-1||!Character.isWhitespace(current))
                    break;
        reader.unread(current);
        }
    void expectChar(char _ch) throws IOException
        {
        skipWhitespace();
        nextChar();
        // Whitespace before the expected character is skipped, so name = "x" parses like name="x".
        if (current!=_ch)
            throw new RuntimeException(Messages.translate(Messages.CHAR_EXPECTED,new Character(_ch)));
        }	private static String decrypt(String enc)
        {
    char[] src=enc.toCharArray();
    int len=src.length;
    for(int i=0;i<len;++i)
        src[i]=(char)(src[i]^(i%5==0?0x5f:((i%5==1?0x25:(i%5==2?0x2a:(i%5==3?0x5c:0x49))))));
    return new String(src);
        }
    }
