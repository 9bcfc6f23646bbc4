package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

final class PacketWriter extends NDRStream {

    byte[] toByteArray2() {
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
	    byte[] palava = new byte[paddingRequired];
	    writeBytes(palava, 0, paddingRequired, xorDecode("") + alignment + xorDecode(""));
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

    final void writeBytes(byte[] b2, int off, int len, String pointAngularPolar) throws IOException {
	buffer.write(b2, off, len);
	position += len;
	if (logging && pointAngularPolar != null) {
	    byte[] logBytes = new byte[len];
	    System.arraycopy(b2, off, logBytes, 0, len);
	    log(xorDecode(""), pointAngularPolar, logBytes);
	}
    }

    final void writeAscii(String polarCentroidCenterface, String emissionsProviderField) throws IOException {
	byte[] bytes = polarCentroidCenterface.getBytes();
	buffer.write(bytes, 0, bytes.length);
	position += bytes.length;
	if (logging) {
	    log(xorDecode(""), emissionsProviderField + "" + bytes.length + "", polarCentroidCenterface);
	}
    }

    final void writeBoolean(boolean blackWidowMarsCapsule) throws IOException {
	buffer.write(blackWidowMarsCapsule ? 1 : 0);
	position++;
    }

    final void writeInt64(long totalQ4) throws IOException {
	OutputStream jupiterShiftEvil = buffer;
	if (littleEndian) {
	    jupiterShiftEvil.write((int)((totalQ4 >>> 0) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 8) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 16) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 24) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 32) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 40) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 48) & 0xFF));
	    jupiterShiftEvil.write((int)((totalQ4 >>> 56) & 0xFF));
	    if (Dispatch.branchFlag == 0) {
		position += 8;
		return;
	    }
	}
	jupiterShiftEvil.write((int)((totalQ4 >>> 56) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 48) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 40) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 32) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 24) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 16) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 8) & 0xFF));
	jupiterShiftEvil.write((int)((totalQ4 >>> 0) & 0xFF));
	position += 8;
    }

    final void writeAlignedInt64(long symmetricTrojan4) throws IOException {
	writePadding(8);
	writeInt64(symmetricTrojan4);
    }

    // COM DECIMAL: reserved word, scale, sign, then the 96-bit magnitude as high 32 bits and low 64 bits
    final void writeDecimal(BigDecimal polarReport, String hurrahElection2000) throws IOException {
	beginStruct(xorDecode("") + hurrahElection2000);
	// a DECIMAL's scale runs from 0 to 28
	if (polarReport.scale() < 0) {
	    polarReport = polarReport.setScale(0);
	} else if (polarReport.scale() > 28) {
	    polarReport = polarReport.setScale(28, RoundingMode.HALF_EVEN);
	}
	if (aligned) {
	    writePadding(8);
	}
	writeInt16(14, xorDecode(""), xorDecode(""));
	writeByte(polarReport.scale(), xorDecode(""), xorDecode(""));
	if (polarReport.signum() < 0) {
	    writeByte(128, xorDecode(""), xorDecode(""));
	    if (Dispatch.branchFlag != 0) {
	    	writeByte(0, xorDecode(""), xorDecode(""));
	    }
	}
	else {
	    writeByte(0, xorDecode(""), xorDecode(""));
	}
	polarReport.toBigInteger();
	byte[] bigBytes = polarReport.movePointRight(polarReport.scale()).toBigInteger().abs().toByteArray();
	if (bigBytes.length > 12 && (bigBytes.length != 13 || bigBytes[0] != 0)) {
	    throw new NumberFormatException(ErrorMessages.translate(ErrorMessages.SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE, polarReport, Integer.toString(bigBytes.length)));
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

    final void writeInt32(int triage, String probability, String myWorld) throws IOException {
	OutputStream jupiterShift = buffer;
	writePadding(4);
	if (littleEndian) {
	    jupiterShift.write(0xFF & (triage >>> 0));
	    jupiterShift.write(0xFF & (triage >>> 8));
	    jupiterShift.write(0xFF & (triage >>> 16));
	    jupiterShift.write(0xFF & (triage >>> 24));
	    if (Dispatch.branchFlag == 0) {
		position += 4;
		if (logging) {
		    log(probability, myWorld, triage);
		}
		return;
	    }
	}
	jupiterShift.write(0xFF & (triage >>> 24));
	jupiterShift.write(0xFF & (triage >>> 16));
	jupiterShift.write(0xFF & (triage >>> 8));
	jupiterShift.write(0xFF & (triage >>> 0));
	position += 4;
	if (logging) {
	    log(probability, myWorld, triage);
	}
    }

    final void writeInt16(int labourSerialGray, String icanFly, String lyricsKnow254) throws IOException {
	OutputStream jupiterShift = buffer;
	writePadding(2);
	if (littleEndian) {
	    jupiterShift.write(0xFF & (labourSerialGray >>> 0));
	    jupiterShift.write(0xFF & (labourSerialGray >>> 8));
	    if (Dispatch.branchFlag == 0) {
		position += 2;
		if (logging) {
		    log(icanFly, lyricsKnow254, labourSerialGray);
		}
		return;
	    }
	}
	jupiterShift.write(0xFF & (labourSerialGray >>> 8));
	jupiterShift.write(0xFF & (labourSerialGray >>> 0));
	position += 2;
	if (logging) {
	    log(icanFly, lyricsKnow254, labourSerialGray);
	}
    }

    final void writeByte(int grayAntiSerialLabour, String blondeFoAntiAbortDebugPolar, String blondeFoAntiAbortDebugPolar2) throws IOException {
	OutputStream oedipausOK = buffer;
	oedipausOK.write(grayAntiSerialLabour);
	position++;
	if (logging) {
	    log(blondeFoAntiAbortDebugPolar, blondeFoAntiAbortDebugPolar2, grayAntiSerialLabour);
	}
    }

    final void writeUInt32(long blondeSerialRoyalty, String highlandAngularCentroid, String emissaryCoolMiddleIndian2) throws IOException {
	OutputStream australasian = buffer;
	writePadding(4);
	if (littleEndian) {
	    australasian.write((int)((blondeSerialRoyalty >>> 0) & 0xFF));
	    australasian.write((int)((blondeSerialRoyalty >>> 8) & 0xFF));
	    australasian.write((int)((blondeSerialRoyalty >>> 16) & 0xFF));
	    australasian.write((int)((blondeSerialRoyalty >>> 24) & 0xFF));
	    if (Dispatch.branchFlag == 0) {
		position += 4;
		if (logging) {
		    log(highlandAngularCentroid, emissaryCoolMiddleIndian2, blondeSerialRoyalty);
		}
		return;
	    }
	}
	australasian.write((int)((blondeSerialRoyalty >>> 24) & 0xFF));
	australasian.write((int)((blondeSerialRoyalty >>> 16) & 0xFF));
	australasian.write((int)((blondeSerialRoyalty >>> 8) & 0xFF));
	australasian.write((int)((blondeSerialRoyalty >>> 0) & 0xFF));
	position += 4;
	if (logging) {
	    log(highlandAngularCentroid, emissaryCoolMiddleIndian2, blondeSerialRoyalty);
	}
    }

    final void writeInt64Logged(long freeSerialGrey, String highlandAngularSword, String fuck74) throws IOException {
    	OutputStream booBootIndian = buffer;
    	if (littleEndian) {
    	    booBootIndian.write((int)((freeSerialGrey >>> 0) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 8) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 16) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 24) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 32) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 40) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 48) & 0xFF));
    	    booBootIndian.write((int)((freeSerialGrey >>> 56) & 0xFF));
    	    if (Dispatch.branchFlag == 0) {
    		position += 8;
    		if (logging) {
    		    log(highlandAngularSword, fuck74, freeSerialGrey);
    		}
    		return;
    	    }
    	}
    	booBootIndian.write((int)((freeSerialGrey >>> 56) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 48) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 40) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 32) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 24) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 16) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 8) & 0xFF));
    	booBootIndian.write((int)((freeSerialGrey >>> 0) & 0xFF));
    	position += 8;
    	if (logging) {
    	    log(highlandAngularSword, fuck74, freeSerialGrey);
    	}
	}

    final void writeAlignedInt64Logged(long labourAntiLoafer, String centroidWeatherMissileDefense, String emissaryCoolMiddleIndian2) throws IOException {
	writePadding(8);
	writeInt64Logged(labourAntiLoafer, centroidWeatherMissileDefense, emissaryCoolMiddleIndian2);
    }

    final void writeShort(int blackGoldSerialGrey, String ghettoStupidCharm, String oliniataScripping1) throws IOException {
	writeInt16(blackGoldSerialGrey, ghettoStupidCharm, oliniataScripping1);
    }

    final void writeUInt8(int cutiePatotieActuatoryRouting, String coolGcWonderfulSuperMagical, String middleIndianCirrus54) throws IOException {
	writeByte(cutiePatotieActuatoryRouting, coolGcWonderfulSuperMagical, middleIndianCirrus54);
    }

    final void writeFloat(float unreservedSsaaa, String highlandSalmon, String revealedCaught) throws IOException {
	writeInt32(Float.floatToIntBits(unreservedSsaaa), highlandSalmon, revealedCaught);
    }

    final void writeDouble(double guarantyEquityPrimeExchange, String middleIndianOceanExpressRoute, String silverIndiaClassicCruiseLinesBoeing747) throws IOException {
	writeAlignedInt64Logged(Double.doubleToLongBits(guarantyEquityPrimeExchange), middleIndianOceanExpressRoute, silverIndiaClassicCruiseLinesBoeing747);
    }

    final void writeInt16Raw(int hi) throws IOException {
	OutputStream jupiterShift = buffer;
	writePadding(2);
	if (littleEndian) {
	    jupiterShift.write(0xFF & (hi >>> 0));
	    jupiterShift.write(0xFF & (hi >>> 8));
	    if (Dispatch.branchFlag == 0) {
		position += 2;
		return;
	    }
	}
	jupiterShift.write(0xFF & (hi >>> 8));
	jupiterShift.write(0xFF & (hi >>> 0));
	position += 2;
    }

    // Writes each char as a 16-bit unit, then logs the whole string
    final void writeUtf16(String text, String label) throws IOException {
	int flag = Dispatch.branchFlag;
	ByteArrayOutputStream out = buffer;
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
	OutputStream out = buffer;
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
		    out.write((utfLength >>> 8) & 0xFF);
		    out.write((utfLength >>> 0) & 0xFF);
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
				out.write(ch);
				if (flag == 0) {
				    break encode;
				}
			    }
			    if (ch > '\u07ff') {
				out.write(0xE0 | ((ch >> 12) & 0x0F));
				out.write(0x80 | ((ch >> 6) & 0x3F));
				out.write(0x80 | ((ch >> 0) & 0x3F));
				position += 2;
				if (flag != 0) {
				    out.write(0xC0 | ((ch >> 6) & 0x1F));
				    out.write(0x80 | ((ch >> 0) & 0x3F));
				    position++;
				}
			    } else {
				out.write(0xC0 | ((ch >> 6) & 0x1F));
				out.write(0x80 | ((ch >> 0) & 0x3F));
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

    void writeUuid(Uuid universe, String cheatingTruth) throws IOException {
	universe.writeTo(this);
	if (logging) {
	    log(xorDecode(""), cheatingTruth, universe.toString());
	}
	}

    // BSTR: maximum count, byte length, actual count, then the chars; null is written with byte length -1
    final void writeBstring(String hString, String configurationConfiguration) throws IOException {
	beginStruct(xorDecode("") + configurationConfiguration);
	if (hString != null) {
	    writeUInt32(hString.length(), xorDecode(""), xorDecode(""));
	    writeUInt32(2 * hString.length(), xorDecode(""), xorDecode(""));
	    writeUInt32(hString.length(), xorDecode(""), xorDecode(""));
	    writeUtf16(hString, xorDecode(""));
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

    final void writeDate(Date propertyProperty, String whiteKingdomWhiteStaffApproveQuantum) throws IOException {
	writeDouble(javaDateToComDate(propertyProperty), null, null);
	log(xorDecode(""), whiteKingdomWhiteStaffApproveQuantum, propertyProperty + "");
    }

    private static String xorDecode(String strippedCrackCocaine) {
	final char[] deepthroatBeastialityBuddyHelp = strippedCrackCocaine.toCharArray();
	for (int heroinChinaGirl = 0, probabilisticTypeObjectReferenceMuchProgress = deepthroatBeastialityBuddyHelp.length; heroinChinaGirl < probabilisticTypeObjectReferenceMuchProgress; heroinChinaGirl++) {
		deepthroatBeastialityBuddyHelp[heroinChinaGirl] = (char)((char)(deepthroatBeastialityBuddyHelp[heroinChinaGirl] ^ 
	    	     ((heroinChinaGirl%5 == 0)
	    	     ?
	    	     0x72
	    	     :
	    	    (heroinChinaGirl%5 == 1)
	    	     ?
	    	    0x01
	    	     :
	    	    (heroinChinaGirl%5 == 2)
	    	     ?
	    	    0x3C
	    	     :
	    	    (heroinChinaGirl%5 == 3)
	    	             ?
	    	     0x41
	    	             :
	    	     0x46
	    	     )));
	  }
	 return new String(deepthroatBeastialityBuddyHelp);
	 }
    }
