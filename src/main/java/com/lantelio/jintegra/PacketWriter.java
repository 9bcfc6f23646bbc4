package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

final class PacketWriter extends NDRStream {

    byte[] toByteArray() {
	return buffer.toByteArray();
    }

    static long callIdCounter = 1;
    static Object counterLock = new Object();

    // Call ids run from 1 to 65534 and then start over
    long nextCallId() {
	long counterInCall;
	synchronized (counterLock) {
	    if (callIdCounter == 65535L) {
		callIdCounter = 1;
	    }
	    counterInCall = callIdCounter++;
	}
	return counterInCall;
    }

    PacketWriter copyStream() {
	PacketWriter out = new PacketWriter(littleEndian, logStream);
	out.aligned = aligned;
	return out;
    }

    PacketWriter copyStream(boolean packThem) {
	if (!packThem) {
	    return copyStream();
	}
	PacketWriter out = copyStream();
	out.sharedState = sharedState;
	return out;
    }

    PacketWriter(boolean littleEndian, PrintStream debug) {
	super(littleEndian, debug);
    }

    final void writePadding(int alignment) throws IOException {
	if (!aligned) {
	    return;
	}
	int paddingRequired = paddingFor(alignment);
	if (paddingRequired > 0) {
	    byte[] padding = new byte[paddingRequired];
	    writeBytes(padding, 0, paddingRequired, xorDecode("") + alignment + xorDecode(""));
	}
    }

    // Counts bytes that go before this data in the PDU, so that alignment is reckoned from the PDU's start
    void reserve(int length) {
	position += length;
    }

    // A unique pointer: its referent id
    void writePointer(String name, String struct) throws IOException {
	writeUInt32(nextCallId(), name, struct);
    }

    final void flushBuffer() throws IOException {
	buffer.flush();
    }

    static void putWord(byte[] target, int off, int value, boolean highLow) {
    	if (highLow) {
    	    target[off] = (byte)((value >>> 0) & 0xFF);
    	    target[off + 1] = (byte)((value >>> 8) & 0xFF);
    	    if (Dispatch.branchFlag == 0) {
    		return;
    	    }
    	}
    	target[off] = (byte)((value >>> 8) & 0xFF);
    	target[off + 1] = (byte)((value >>> 0) & 0xFF);
    }

    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    final void writeBytes(byte[] data, int off, int len, String struct) throws IOException {
	buffer.write(data, off, len);
	position += len;
	if (logging && struct != null) {
	    byte[] logBytes = new byte[len];
	    System.arraycopy(data, off, logBytes, 0, len);
	    log(xorDecode(""), struct, logBytes);
	}
    }

    final void writeAscii(String text, String struct) throws IOException {
	byte[] bytes = text.getBytes();
	buffer.write(bytes, 0, bytes.length);
	position += bytes.length;
	if (logging) {
	    log(xorDecode(""), struct + "" + bytes.length + "", text);
	}
    }

    final void writeBoolean(boolean value) throws IOException {
	buffer.write(value ? 1 : 0);
	position++;
    }

    final void writeInt64(long value) throws IOException {
	if (littleEndian) {
	    buffer.write((int)((value >>> 0) & 0xFF));
	    buffer.write((int)((value >>> 8) & 0xFF));
	    buffer.write((int)((value >>> 16) & 0xFF));
	    buffer.write((int)((value >>> 24) & 0xFF));
	    buffer.write((int)((value >>> 32) & 0xFF));
	    buffer.write((int)((value >>> 40) & 0xFF));
	    buffer.write((int)((value >>> 48) & 0xFF));
	    buffer.write((int)((value >>> 56) & 0xFF));
	    if (Dispatch.branchFlag == 0) {
		position += 8;
		return;
	    }
	}
	buffer.write((int)((value >>> 56) & 0xFF));
	buffer.write((int)((value >>> 48) & 0xFF));
	buffer.write((int)((value >>> 40) & 0xFF));
	buffer.write((int)((value >>> 32) & 0xFF));
	buffer.write((int)((value >>> 24) & 0xFF));
	buffer.write((int)((value >>> 16) & 0xFF));
	buffer.write((int)((value >>> 8) & 0xFF));
	buffer.write((int)((value >>> 0) & 0xFF));
	position += 8;
    }

    final void writeAlignedInt64(long value) throws IOException {
	writePadding(8);
	writeInt64(value);
    }

    // COM DECIMAL: reserved word, scale, sign, then the 96-bit magnitude as high 32 bits and low 64 bits
    final void writeDecimal(BigDecimal value, String struct) throws IOException {
	beginStruct(xorDecode("") + struct);
	// a DECIMAL's scale runs from 0 to 28
	if (value.scale() < 0) {
	    value = value.setScale(0);
	} else if (value.scale() > 28) {
	    value = value.setScale(28, RoundingMode.HALF_EVEN);
	}
	if (aligned) {
	    writePadding(8);
	}
	writeInt16(14, xorDecode(""), xorDecode(""));
	writeByte(value.scale(), xorDecode(""), xorDecode(""));
	if (value.signum() < 0) {
	    writeByte(128, xorDecode(""), xorDecode(""));
	    if (Dispatch.branchFlag != 0) {
	    	writeByte(0, xorDecode(""), xorDecode(""));
	    }
	}
	else {
	    writeByte(0, xorDecode(""), xorDecode(""));
	}
	value.toBigInteger();
	byte[] bigBytes = value.movePointRight(value.scale()).toBigInteger().abs().toByteArray();
	if (bigBytes.length > 12 && (bigBytes.length != 13 || bigBytes[0] != 0)) {
	    throw new NumberFormatException(ErrorMessages.translate(ErrorMessages.SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE, value, Integer.toString(bigBytes.length)));
	}
	byte[] result = new byte[12];
	int offs = (bigBytes[0] == 0) ? 1 : 0;
	int copyLen = bigBytes.length - offs;
	int copyDestPos = 12 - copyLen;
	if (copyLen != 0) {
	    System.arraycopy(bigBytes, offs, result, copyDestPos, copyLen);
	}
      	bigBytes = result;
	long extra = PacketReader.decodeUnsignedInt(false, bigBytes, 0);
	long lo = PacketReader.decodeUnsignedInt(false, bigBytes, 4);
	long hi = PacketReader.decodeUnsignedInt(false, bigBytes, 8);
	writeUInt32(extra, xorDecode(""), xorDecode(""));
	writeAlignedInt64Logged((lo << 32) | hi, xorDecode(""), xorDecode(""));
	endStruct();
    }

    final void writeInt32(int value, String name, String struct) throws IOException {
	writePadding(4);
	if (littleEndian) {
	    buffer.write(0xFF & (value >>> 0));
	    buffer.write(0xFF & (value >>> 8));
	    buffer.write(0xFF & (value >>> 16));
	    buffer.write(0xFF & (value >>> 24));
	    if (Dispatch.branchFlag == 0) {
		position += 4;
		if (logging) {
		    log(name, struct, value);
		}
		return;
	    }
	}
	buffer.write(0xFF & (value >>> 24));
	buffer.write(0xFF & (value >>> 16));
	buffer.write(0xFF & (value >>> 8));
	buffer.write(0xFF & (value >>> 0));
	position += 4;
	if (logging) {
	    log(name, struct, value);
	}
    }

    final void writeInt16(int value, String name, String struct) throws IOException {
	writePadding(2);
	if (littleEndian) {
	    buffer.write(0xFF & (value >>> 0));
	    buffer.write(0xFF & (value >>> 8));
	    if (Dispatch.branchFlag == 0) {
		position += 2;
		if (logging) {
		    log(name, struct, value);
		}
		return;
	    }
	}
	buffer.write(0xFF & (value >>> 8));
	buffer.write(0xFF & (value >>> 0));
	position += 2;
	if (logging) {
	    log(name, struct, value);
	}
    }

    final void writeByte(int value, String name, String struct) throws IOException {
	buffer.write(value);
	position++;
	if (logging) {
	    log(name, struct, value);
	}
    }

    final void writeUInt32(long value, String name, String struct) throws IOException {
	writePadding(4);
	if (littleEndian) {
	    buffer.write((int)((value >>> 0) & 0xFF));
	    buffer.write((int)((value >>> 8) & 0xFF));
	    buffer.write((int)((value >>> 16) & 0xFF));
	    buffer.write((int)((value >>> 24) & 0xFF));
	    if (Dispatch.branchFlag == 0) {
		position += 4;
		if (logging) {
		    log(name, struct, value);
		}
		return;
	    }
	}
	buffer.write((int)((value >>> 24) & 0xFF));
	buffer.write((int)((value >>> 16) & 0xFF));
	buffer.write((int)((value >>> 8) & 0xFF));
	buffer.write((int)((value >>> 0) & 0xFF));
	position += 4;
	if (logging) {
	    log(name, struct, value);
	}
    }

    final void writeInt64Logged(long value, String name, String struct) throws IOException {
    	if (littleEndian) {
    	    buffer.write((int)((value >>> 0) & 0xFF));
    	    buffer.write((int)((value >>> 8) & 0xFF));
    	    buffer.write((int)((value >>> 16) & 0xFF));
    	    buffer.write((int)((value >>> 24) & 0xFF));
    	    buffer.write((int)((value >>> 32) & 0xFF));
    	    buffer.write((int)((value >>> 40) & 0xFF));
    	    buffer.write((int)((value >>> 48) & 0xFF));
    	    buffer.write((int)((value >>> 56) & 0xFF));
    	    if (Dispatch.branchFlag == 0) {
    		position += 8;
    		if (logging) {
    		    log(name, struct, value);
    		}
    		return;
    	    }
    	}
    	buffer.write((int)((value >>> 56) & 0xFF));
    	buffer.write((int)((value >>> 48) & 0xFF));
    	buffer.write((int)((value >>> 40) & 0xFF));
    	buffer.write((int)((value >>> 32) & 0xFF));
    	buffer.write((int)((value >>> 24) & 0xFF));
    	buffer.write((int)((value >>> 16) & 0xFF));
    	buffer.write((int)((value >>> 8) & 0xFF));
    	buffer.write((int)((value >>> 0) & 0xFF));
    	position += 8;
    	if (logging) {
    	    log(name, struct, value);
    	}
	}

    final void writeAlignedInt64Logged(long value, String name, String struct) throws IOException {
	writePadding(8);
	writeInt64Logged(value, name, struct);
    }

    final void writeShort(int value, String name, String struct) throws IOException {
	writeInt16(value, name, struct);
    }

    final void writeUInt8(int value, String name, String struct) throws IOException {
	writeByte(value, name, struct);
    }

    final void writeFloat(float value, String name, String struct) throws IOException {
	writeInt32(Float.floatToIntBits(value), name, struct);
    }

    final void writeDouble(double value, String name, String struct) throws IOException {
	writeAlignedInt64Logged(Double.doubleToLongBits(value), name, struct);
    }

    final void writeInt16Raw(int value) throws IOException {
	writePadding(2);
	if (littleEndian) {
	    buffer.write(0xFF & (value >>> 0));
	    buffer.write(0xFF & (value >>> 8));
	    if (Dispatch.branchFlag == 0) {
		position += 2;
		return;
	    }
	}
	buffer.write(0xFF & (value >>> 8));
	buffer.write(0xFF & (value >>> 0));
	position += 2;
    }

    // Writes each char as a 16-bit unit, then logs the whole string
    final void writeUtf16(String text, String label) throws IOException {
	int flag = Dispatch.branchFlag;
	int length = text.length();
	int index = 0;
	int checkBound = (flag != 0) ? 0 : 1;
	while (true) {
	    int value;
	    if (checkBound != 0) {
		if (index < length) {
		    checkBound = 0;
		    continue;
		}
		value = logging ? 1 : 0;
		if (flag == 0) {
		    if (value != 0) {
			log(xorDecode(""), label, text);
		    }
		    return;
		}
	    } else {
		value = text.charAt(index);
	    }
	    writeInt16Raw(value);
	    index++;
	    checkBound = 1;
	}
    }

    // Modified UTF-8: a big-endian 16-bit byte count, then the encoded chars
    final void writeUtf8(String text) throws IOException {
	int flag = Dispatch.branchFlag;
	int length = text.length();
	int utfLength = 0;
	int index = 0;
	int checkBound = (flag != 0) ? 0 : 1;
	while (true) {
	    int value;
	    if (checkBound != 0) {
		if (index < length) {
		    checkBound = 0;
		    continue;
		}
		value = utfLength;
		if (flag == 0) {
		    if (value > 65535) {
			throw new UTFDataFormatException();
		    }
		    buffer.write((utfLength >>> 8) & 0xFF);
		    buffer.write((utfLength >>> 0) & 0xFF);
		    int writeIndex = 0;
		    int checkWriteBound = (flag != 0) ? 0 : 1;
		    while (true) {
			if (checkWriteBound != 0) {
			    if (writeIndex >= length) {
				position += length + 2;
				return;
			    }
			    checkWriteBound = 0;
			    continue;
			}
			char ch = text.charAt(writeIndex);
			encode: {
			    if (ch >= '\u0001' && ch <= '\u007f') {
				buffer.write(ch);
				if (flag == 0) {
				    break encode;
				}
			    }
			    if (ch > '\u07ff') {
				buffer.write(0xE0 | ((ch >> 12) & 0x0F));
				buffer.write(0x80 | ((ch >> 6) & 0x3F));
				buffer.write(0x80 | ((ch >> 0) & 0x3F));
				position += 2;
				if (flag != 0) {
				    buffer.write(0xC0 | ((ch >> 6) & 0x1F));
				    buffer.write(0x80 | ((ch >> 0) & 0x3F));
				    position++;
				}
			    } else {
				buffer.write(0xC0 | ((ch >> 6) & 0x1F));
				buffer.write(0x80 | ((ch >> 0) & 0x3F));
				position++;
			    }
			}
			writeIndex++;
			checkWriteBound = 1;
		    }
		}
	    } else {
		value = text.charAt(index);
	    }
	    int ch = value;
	    count: {
		if (ch >= 1 && ch <= 127) {
		    utfLength++;
		    if (flag == 0) {
			break count;
		    }
		}
		if (ch > 2047) {
		    utfLength += 3;
		    if (flag != 0) {
			utfLength += 2;
		    }
		} else {
		    utfLength += 2;
		}
	    }
	    index++;
	    checkBound = 1;
	}
    }

    void writeUuid(Uuid uuid, String struct) throws IOException {
	uuid.writeTo(this);
	if (logging) {
	    log(xorDecode(""), struct, uuid.toString());
	}
	}

    // BSTR: maximum count, byte length, actual count, then the chars; null is written with byte length -1
    final void writeBstring(String text, String struct) throws IOException {
	beginStruct(xorDecode("") + struct);
	if (text != null) {
	    writeUInt32(text.length(), xorDecode(""), xorDecode(""));
	    writeUInt32(2 * text.length(), xorDecode(""), xorDecode(""));
	    writeUInt32(text.length(), xorDecode(""), xorDecode(""));
	    writeUtf16(text, xorDecode(""));
	    if (Dispatch.branchFlag == 0) {
	    	endStruct();
	    	return;
	    }
	}
	writeUInt32(0, xorDecode(""), xorDecode(""));
	writeUInt32(0xFFFFFFFF, xorDecode(""), xorDecode(""));
	writeUInt32(0, xorDecode(""), xorDecode(""));
	writeUtf16("", xorDecode(""));
	endStruct();
	}

    final void writeDate(Date date, String struct) throws IOException {
	writeDouble(javaDateToComDate(date), null, null);
	log(xorDecode(""), struct, date + "");
    }

    private static String xorDecode(String text) {
	final char[] chars = text.toCharArray();
	for (int i = 0, n = chars.length; i < n; i++) {
		chars[i] = (char)(chars[i] ^ 
	    	     ((i%5 == 0)
	    	     ?
	    	     0x72
	    	     :
	    	    (i%5 == 1)
	    	     ?
	    	    0x01
	    	     :
	    	    (i%5 == 2)
	    	     ?
	    	    0x3C
	    	     :
	    	    (i%5 == 3)
	    	             ?
	    	     0x41
	    	             :
	    	     0x46
	    	     ));
	  }
	 return new String(chars);
	 }
    }
