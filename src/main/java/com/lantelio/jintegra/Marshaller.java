/*
 * Converts COM call parameters, return values and structures between Java objects and packets,
 * following the member's parameter descriptors. On the calling side buildRequest writes a header
 * and the in parameters, and readResults stores the out values back into the caller's holder
 * arrays. On the serving side readArgs rebuilds the argument array and writeArgs writes the out
 * parameters and the return value. Each value goes through two passes set by the inbound flag: the
 * first handles the fixed part and pointer ids, the second the referenced data. pendingIds carries
 * ids read in the first pass to the second, in the order they were read, and every read and write
 * changes this per-instance state.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Class Marshaller writes and reads the parameters, results and structures of COM method calls.
 * Values are marshalled in two passes: the first writes or reads the fixed part and the referent
 * ids of pointers, the second the data those pointers refer to.
 */
public class Marshaller
{
	/**
	 * Constructs a Marshaller for the given method of an interface, with the given arguments.
	 */
	Marshaller(Uuid iuuid, int methodIndex, Object[] args)
	     throws java.io.IOException, AutomationException
	{
		super();
		
		// The descriptor is looked up by interface id and method index. args is kept as the same
		// array, so readResults later writes out values into the caller's own holder arrays.
		this.memberDesc = InterfaceDesc.getMember(iuuid, methodIndex);
		this.args = args;
	}

	/**
	 * Constructs a Marshaller for the given member.
	 */
	Marshaller(MemberDesc memberDesc)
	     throws java.io.IOException, AutomationException
	{
		super();
		
		this.memberDesc = memberDesc;
	}

	/**
	 * buildRequest writes this id into the request header.
	 */
	void setCausalityId(Uuid causalityId)
	{
		this.causalityId = causalityId;
	}

	String getMemberName()
	{
		return memberDesc.name;
	}

	/**
	 * A major version of 0 counts as unset, and buildRequest throws on it, so this must be called
	 * before a request is built.
	 */
	void setVersion(int major, int minor)
	{
		majorVersion = major;
		minorVersion = minor;
	}

	/**
	* Constructs a Marshaller that reads from the given reader.
	*/
	Marshaller(PacketReader reader)
	{
		super();
		
		this.reader = reader;
	}

	/**
	 * Builds the serving-side argument array with one slot fewer than the descriptor has entries;
	 * a descriptor with 3 entries gives 2 slots. writeArgs checks that last entry for a return
	 * value.
	 */
	Object[] readArgs(PacketReader reader)
	     throws java.io.IOException
	{
		// Earlier entries are carried over up to the shorter of the two lengths, so extra old
		// entries are dropped.
		Object[] old = args;
		args = new Object[memberDesc.parameters.length - 1];
		if (old != null)
		{
			for (int i = 0;; i++) {
				if (i >= old.length || i >= args.length)
					break;
			
				args[i] = old[i];
			}
		}
	
		this.reader = reader;
		// When a reflected method is present its declared types replace the descriptor's, because
		// holder arrays are built from these types.
		Class[] paramTypes = memberDesc.parameterTypes;
	
		if (memberDesc.method != null)
			paramTypes = memberDesc.method.getParameterTypes(); 
	
		for (int n = 0;; n++) {
			if (n >= args.length)
				break;  
	
			// Slots for out and in-out parameters must have array types here, because their
			// holders are built from the component type.
			if (!memberDesc.parameters[n].isIn())
			{
				// out-only parameter: just allocate its holder
				args[n] = Array.newInstance(paramTypes[n].getComponentType(), 1);
				continue;
			}
	
			// readParam runs both passes for this parameter before the next one is read.
			Object value = readParam(memberDesc.name, memberDesc.parameters[n]);
			// An ignored parameter is still read to keep the stream position, but its slot keeps
			// the carried-over value or null.
			if (!memberDesc.parameters[n].isIgnored())
				if (memberDesc.parameters[n].isOut())
				{
					// by-reference parameter
					args[n] =
						Array.newInstance(
							paramTypes[n].getComponentType(),
							1);

					Array.set(args[n], 0, value);
				}
				else 
					args[n] = value;
		}
		// Any id queued in a first pass and not taken by a second pass means the stream and the
		// descriptors disagree.
		if (!pendingIds.isEmpty())
			throw new RuntimeException(ErrorMessages.UNCLAIMED_POINTER_IDS);
		return args;
	}

	void writeArgs(PacketWriter writer, Object returnValue)
	     throws java.io.IOException
	{
		writer.reserve(8);
		for (int n = 0;; n++) {
			if (n >= args.length)
				break;

			// In-only parameters are not sent back, so only out and in-out values appear in the
			// response, in descriptor order.
			if (!memberDesc.parameters[n].isOut())
				continue; 
			
			writeParam(memberDesc.name, memberDesc.parameters[n], args[n], writer);
		}
	
		// the return value, unless it is void
		int n = memberDesc.parameters.length - 1;
		// The value is wrapped in a one-element array, the same shape as an out holder, which
		// writeParam unwraps when the parameter is marked out.
		if (n >= 0 && memberDesc.parameters[n].isRetval() && memberDesc.parameters[n].vt != 24)
			writeParam(memberDesc.name, memberDesc.parameters[n], new Object[] {returnValue}, writer); 
	}

	/**
	 * The request header is written first, then every in and in-out parameter in descriptor order.
	 */
	PacketWriter buildRequest()
	     throws java.io.IOException
	{
		PacketWriter writer = new PacketWriter(true, null);
	
		if (majorVersion == 0)
			throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED);
	
		// Build packet
		writer.reserve(40);
		// NDR mode is switched on before any header field is written.
		writer.setNdrMode(true);
		// The header is a nested struct: a struct of the major and minor version shorts, then
		// three 32-bit zeros with the causality id placed between the second and third.
		writer.beginStruct((memberDesc.name) + decodeString("")); 
		writer.beginStruct(decodeString(""));
		writer.beginStruct(decodeString(""));
		writer.writeShort(majorVersion, decodeString(""), decodeString(""));   
		writer.writeShort(minorVersion, decodeString(""), decodeString(""));
		writer.endStruct();
		writer.writeUInt32(0L, decodeString(""), decodeString(""));
		writer.writeUInt32(0L, decodeString(""), decodeString(""));
		writer.writeUuid(causalityId, decodeString(""));
		writer.writeUInt32(0L, decodeString(""), decodeString(""));
		writer.endStruct();
		
		for (int n = 0;; n++) {
			if (n >= memberDesc.parameters.length)
				break;
			
			// The loop runs over every descriptor entry, so args needs a slot at least up to the
			// last in parameter's index.
			if (!memberDesc.parameters[n].isIn())
				continue;
			
			writeParam(memberDesc.name, memberDesc.parameters[n], args[n], writer);
		}
	
		return writer;
	}

	/**
	 * Chooses one of four layouts: a variant array, a fixed array, an array sized by another
	 * parameter, or a scalar. Except for the variant array, each layout calls writeValue once per
	 * element with inbound true and then again with inbound false.
	 */
	private void writeParam(String interfaceName, Param param, Object value, PacketWriter writer)
	     throws java.io.IOException
	{
		inbound = true;
		int n;
		int type = param.vt & ~0x4000;
	
		// Out parameters arrive as one-element holders, and only element 0 is marshalled.
		if (param.isOut())
			value = Array.get(value, 0);

		// Variant.writeArray writes both parts of the array itself, so no second pass happens
		// here.
		if (param.isArray() && param.fixedArrayDimensions == null) 
		{
			// variant array
			(new Variant(param.name, 0x2000 | type, value)).writeArray(
				writer,
				param.name);
		}
		else
		{
			if (param.isArray()) 
			{
				// fixed-length array
				writer.writePadding(alignmentOf(param));
				// In the first pass the whole array is aligned once to the element alignment, then
				// each element's fixed part is written.
				for (int i = 0; i < param.fixedArrayDimensions[0]; i++)   // only 1 dimension supported
				{
					writeValue(
						param,
						Array.get(value, i),
						interfaceName + decodeString("") + param.name + "" + i + "",
						writer);
				}
				// The second pass walks the same elements in the same order, writing only data
				// that the first pass left as pointer slots.
				inbound = false;
				for (int i = 0; i < param.fixedArrayDimensions[0]; i++)   // only 1 dimension supported
				{
					writeValue(
						param,
						Array.get(value, i),
						interfaceName + decodeString("") + param.name + "" + i + "",
						writer);
				}
				
			}
			else 
			{
				// varying array
				if (param.arraySizeParamIndex != -1)
				{
					// The element count comes from the parameter at arraySizeParamIndex, unwrapped
					// first if that parameter is an out holder. For example, an in-out size holder
					// containing {3} gives n = 3.
					n = 0;
					if (memberDesc.parameters[param.arraySizeParamIndex].isOut())
					{
						n = ((Number)Array.get(args[param.arraySizeParamIndex], 0)).intValue();
					}
					else
					{
						n = ((Number)args[param.arraySizeParamIndex]).intValue();
					}
					// The count triplet is maximum count n, offset 0 and actual count n, the same
					// three values readParam reads back.
					writer.writeUInt32(n, decodeString(""), decodeString(""));
					writer.writeUInt32(0L, decodeString(""), decodeString(""));
					writer.writeUInt32(n, decodeString(""), decodeString(""));
					// A count of 1 with a value that is not an array is taken as the single
					// element itself.
					if (n == 1 && !value.getClass().isArray())
					{
						writeValue(
							param,
							value,
							interfaceName + decodeString("") + param.name,
							writer);
						inbound = false;
						writeValue(
							param,
							value,
							interfaceName + decodeString("") + param.name,
							writer);
							
					}
					else
					{
						// Otherwise value must be an array with at least n elements for Array.get
						// to succeed.
						for (int i = 0; i < n; i++)
						{
							writeValue(
								param,
								Array.get(value, i),
								interfaceName + decodeString("") + param.name + "" + i + "",
								writer);
						}
						inbound = false;
						for (int i = 0; i < n; i++)
						{
							writeValue(
								param,
								Array.get(value, i),
								interfaceName + decodeString("") + param.name + "" + i + "",
								writer);
						}
						
					}
				}
				else	
				{
					// scalar
					writeValue(
						param,
						value,
						interfaceName + decodeString("") + param.name,
						writer);
					// Second pass for a scalar: only pointer-valued types write anything here.
					inbound = false;
					writeValue(
						param,
						value,
						interfaceName + decodeString("") + param.name,
						writer);
					
				}
			}
		}
	}

	/**
	 * Mirrors writeParam for one parameter and returns the decoded value after both passes have
	 * run.
	 */
	private Object readParam(String interfaceName, Param param)
	     throws java.io.IOException
	{
		inbound = true;
		Object value = null;
		int type = param.vt & ~0x4000;
	
		if (param.isArray())
		{
			if (param.fixedArrayDimensions == null)
			{
				// A leading zero pointer yields a null array and nothing more is read. Any other
				// value makes Variant read the array.
				if (reader.readInt(param.name + decodeString(""), decodeString("")) != 0)
					value = (new Variant(param.name)).readArray(reader, param.vt);
				
				return value;
			}

			if (param.fixedArrayDimensions.length != 1)
				throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
		

			// The array is built from the component type of param.field, so fixed-array parameters
			// need a field descriptor.
			Object newArray = java.lang.reflect.Array.newInstance(param.field.getType().getComponentType(),
										   param.fixedArrayDimensions[0]);
			reader.align(alignmentOf(param));
			for (int n = 0;; n++) {
				if (n >= param.fixedArrayDimensions[0])
					break;
			
				// In the first pass pointer-valued elements return null and queue their ids, so
				// their slots keep default values.
				Object elementValue = readNamedValue(param, null, param.name + "" + n + "");
				if (elementValue != null)
					java.lang.reflect.Array.set(newArray, n, elementValue);
			}

			inbound = false;
			for (int n = 0;; n++) {
				if (n >= param.fixedArrayDimensions[0])
					break;
			
				// The second pass hands each first-pass element back in, so structs are filled in
				// place, and it takes queued ids in the order they were queued.
				value = java.lang.reflect.Array.get(newArray, n);
				Object elementValue = readNamedValue(param, value, param.name + "" + n + "");
				if (elementValue != null)
					java.lang.reflect.Array.set(newArray, n, elementValue);

			}
			
			return newArray;
		}

		// For a scalar the second call receives the first-pass result. For pointer types the first
		// call returns null and the second reads the referent.
		if (param.arraySizeParamIndex == -1)
		{
			value = readNamedValue(param, null, param.name);
			inbound = false;
			return readNamedValue(param, value, param.name);
		}

		// The three counts are the maximum count, the offset (read and ignored) and the actual
		// count.
		long maxCount = reader.readLong(decodeString(""), decodeString(""));
		reader.readLong(decodeString(""), decodeString(""));
		long count = reader.readLong(decodeString(""), decodeString(""));
	
		// Bad counts are rejected before anything is allocated. For example, maximum 4 with count
		// 5, or a negative count, throws IOException.
		if (count < 0 || count > maxCount || maxCount > Integer.MAX_VALUE)
			throw new java.io.IOException("Invalid array count " + count + " for " + param.name);
	
		inbound = true;
		// elements are collected as they are read, so the array never exceeds the data received
		Vector elements = new Vector();
		for (int n = 0; n < count; n++)
			elements.addElement(readNamedValue(param, null, param.name + "" + n + ""));
	
		Object arr = Array.newInstance(param.assocClass, elements.size());
		for (int n = 0; n < elements.size(); n++)
			Array.set(arr, n, elements.elementAt(n));
	
		inbound = false;
		// The second pass overwrites every slot, so a pointer element with a zero id ends up null.
		for (int n = 0; n < count; n++)
			Array.set(arr, n, readNamedValue(param, Array.get(arr, n), param.name + "" + n + ""));
	
		return arr;
	}

	/**
	 * The first pass writes the fixed representation: numbers directly, and pointer types only as
	 * a slot or id. The second pass writes the referents of BSTR, interface, VARIANT, user-defined
	 * and record values, and nothing for other types.
	 */
	private void writeValue(Param param, Object arg, String s, PacketWriter writer)
	     throws java.io.IOException
	{
		int type = param.vt & ~0x4000;
		Uuid iid = param.assocUuid;
		if (inbound)
		{
			// A Character is sent as its code as a short. Any other value that is not a Number,
			// including null, becomes 0 for the numeric cases; date, decimal, bool and string
			// cases use arg directly.
			Number value = arg instanceof Number ? (Number)arg  : null;
			if (value == null)
			{
				if (arg instanceof Character)
				{
					char c = ((Character)arg).charValue();
					value = new Short((short)c);
				}
				else
					value = new Long(0);
			}
	
			switch (type)
			{
			case 2:		// VT_I2
			case 18:	// VT_UI2
				writer.writeInt16(value.shortValue(), s, decodeString(""));
				return;
	
			case 3:		// VT_I4
			case 19:	// VT_UI4
			case 22:	// VT_INT
			case 23:	// VT_UINT
			case 24:	// VT_VOID
				writer.writeInt32(value.intValue(), s, decodeString(""));
				return;
	
			case 4:		// VT_R4
				writer.writeFloat(value.floatValue(), s, decodeString(""));
				return;
	
			case 5:		// VT_R8
				writer.writeDouble(value.doubleValue(), s, decodeString(""));
				return;
	
			case 6:		// VT_CY
			case 20:	// VT_I8
			case 21:	// VT_UI8
				writer.writeAlignedInt64Logged(value.longValue(), s, decodeString(""));
				return;
	
			case 7:		// VT_DATE
				writer.writeDate((java.util.Date)arg, s);
				return;
	
			case 8:		// VT_BSTR
			case 12:	// VT_VARIANT
				// The fixed part is only a pointer slot aligned to 4 bytes; the string or variant
				// body follows in the second pass.
				writer.writePadding(4);
				writer.writeAscii(decodeString(""), decodeString(""));
				return;
	
			case 9:		// VT_DISPATCH
			case 13:	// VT_UNKNOWN
				writer.writePadding(4);
				// A null object gets id 0 and any other object a fresh id from the writer. The
				// second pass writes an object reference only for non-null values, matching this.
				writer.writeUInt32(arg == null ? 0L : writer.nextCallId(), decodeString(""), decodeString(""));
				return;
	
			case 10:	// VT_ERROR
			case 25:	// VT_HRESULT
				writer.writeUInt32(value.longValue(), s, decodeString(""));
				return;
	
			case 11:	// VT_BOOL
				if (arg != null)
				{
					// true is written as -1 (all bits set), and false and null as 0.
					writer.writeInt16((((Boolean)arg).booleanValue()) ? -1 : 0, s, decodeString(""));
					return;
				}
	
				writer.writeInt16(0, s, decodeString(""));
	
				return;
	
			case 14:	// VT_DECIMAL
				writer.writeDecimal((BigDecimal)arg, s);
				return;
	
			case 16:	// VT_I1
			case 17:	// VT_UI1
				writer.writeByte(value.byteValue(), s, decodeString(""));
				return;
	
			case 29:	// VT_USERDEFINED
				// Associated kind 1 is written inline as a struct in both passes. Any other kind
				// becomes a pointer id like the interface cases.
				if (param.assocKind == 1)
				{
					writeStruct(arg, writer);
					return;
				}
				writer.writePadding(4);
				writer.writeUInt32(arg == null ? 0L : writer.nextCallId(), decodeString(""), decodeString(""));
				return;
				
			case 30:	// VT_LPSTR
				String chars = (String)arg;
	
				if (chars == null)
					chars = "";
				
				if  (chars.length() == 0 || chars.charAt(chars.length() - 1) != '\0')
					chars = chars + "";
	
				// The count, offset 0 and count triplet precedes the characters, and the count is
				// the number of Java characters.
				writer.writeUInt32(chars.length(), decodeString(""), decodeString(""));
				writer.writeUInt32(0L, decodeString(""), decodeString(""));
				writer.writeUInt32(chars.length(), decodeString(""), decodeString(""));
				
				writer.writeAscii(chars, s);
				return;
	
			case 31:	// VT_LPWSTR
				chars = (String)arg;
	
				if (chars == null)
					chars = "";
				
				if  (chars.length() == 0 || chars.charAt(chars.length() - 1) != '\0')
					chars = chars + "";
				
				writer.writeUInt32(chars.length(), decodeString(""), decodeString(""));
				writer.writeUInt32(0L, decodeString(""), decodeString(""));
				writer.writeUInt32(chars.length(), decodeString(""), decodeString(""));
				
				writer.writeUtf16(chars, s);
				return;
	
			case 36:	// VT_RECORD
				writeStruct(arg, writer);
				return;
			}
		
			// A type not listed above fails in the first pass, with the element name and type
			// number in the message.
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CANNOT_HANDLE_COM_TYPE,
									s,
									Integer.toString(type)));
		}
	
		// Second pass: types not listed here fall out of the switch without writing anything.
		switch (type)
		{
		case 8:		// VT_BSTR
			writer.writeBstring((String)arg, s);
			return;
	
		case 9:		// VT_DISPATCH
			if (arg != null)
			{
				// With no associated interface id, IDispatch is used for dispatch values and
				// IUnknown for unknown values.
				if (iid == null)
					iid = ComInterfaceIds.IID_IDISPATCH;
				
				// The object reference from marshalObject is written under the chosen iid. A null
				// value writes nothing, matching its zero id.
				ObjectExporter2.marshalObject(arg, iid, null).write(writer, iid, false);
			}
			return;
	
		case 13:	// VT_UNKNOWN
			if (arg != null)
			{
				if (iid == null)
					iid = ComInterfaceIds.IID_IUNKNOWN;
	
				ObjectExporter2.marshalObject(arg, iid, null).write(writer, iid, false);
			}
			return;
	
		case 12:	// VT_VARIANT
			Variant v;
			if (arg instanceof Variant)
			{
				Variant variantArg = (Variant)arg;
				
				// A variant with vt 10 and this exact code is rebuilt as a fresh variant with the
				// same code, and a null arg is sent the same way. Any other value is wrapped with
				// vt 12.
				if (variantArg.vt == 10
					&& variantArg.returnValue == 0x80020004L)
				{
					v = new Variant(s, 10, 0x80020004L);
				}
				else
				{
					v = new Variant(s, 12, arg);
				}
			}
			else
			{
				if (arg == null)
					v = new Variant(s, 10, 0x80020004L);
				else
					v = new Variant(s, 12, arg);
			}
			
			// The variant body is aligned to 8 bytes, as readNamedValue aligns before reading it.
			writer.writePadding(8);
			v.write(writer);
			return;
	
		case 29:	// VT_USERDEFINED
			if (param.assocKind == 1)
			{
				writeStruct(arg, writer);
				return;
			}
			
			if (arg != null)
			{
				ObjectExporter2.marshalObject(arg, iid, null).write(writer, iid, false);
			}
			return;

		case 36:	// VT_RECORD
			{
				writeStruct(arg, writer);
			}
			return;	
		}
	}

	/**
	 * Writes the fields of obj in the current pass, so callers invoke it once with inbound true
	 * and once with false. obj must be non-null because its class selects the descriptor.
	 */
	void writeStruct(Object obj, PacketWriter writer)
	     throws java.io.IOException
	{
		Object value;
		Class cls = obj.getClass();
		StructDesc desc = StructDesc.forClass(cls);
		Param[] fields = desc.fields;
	
		if (fields == null)
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.DO_NOT_KNOW_HOW_TO_MARSHAL, desc));
	
		if (inbound)	
		{
			// Only the first pass aligns to the struct's alignment; the second pass appends
			// deferred data where the stream stands.
			writer.writePadding(desc.alignment());
		}
	
		writer.beginStruct(decodeString("") + desc.targetClass);
		
		for (int n = 0;; n++) {
			if (n >= fields.length)
				break;
			
			value = null;
			try
			{
				// Fields are read by reflection. An access failure is logged and rethrown
				// unchecked.
				value = fields[n].field.get(obj);
			}
			catch (IllegalAccessException e)
			{
				Log.logInfo(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD,	e, fields[n].field));
				throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e,	fields[n].field));
			}
			
			int type = fields[n].vt & ~0x4000;

			if (fields[n].isArray())
			{
				if (fields[n].fixedArrayDimensions == null)
				{
					// Variant array
					if (inbound)
					{
						// A variant-array field leaves only a 4-aligned pointer slot in the first
						// pass.
						writer.writePadding(4);
						writer.writeAscii(decodeString(""), decodeString(""));
						continue;
					}

					Variant variant = new Variant(fields[n].name, 0x2000 | type, value);
					// In the second pass the array data goes into a separate writer from
					// copyStream and is then appended as raw bytes after padding to 4.
					PacketWriter subWriter = writer.copyStream();
					variant.writeArrayData(subWriter, fields[n].name);
	
					writer.writePadding(4);
					byte buff[] = subWriter.toByteArray();
					writer.writeBytes(buff, 0, buff.length, decodeString(""));	
					continue;
				}
				// [fixed]
				if (inbound)
				{
					// In the first pass fixed-array fields are aligned once and their elements are
					// labelled with the field name alone. The second pass adds the index to each
					// label.
					writer.writePadding(alignmentOf(fields[n]));
					for (int i = 0; i < fields[n].fixedArrayDimensions[0]; i++)   // only 1 dimension supported
					{
						writeValue(
							fields[n],
							Array.get(value, i),
							fields[n].name,
							writer);
					}
					continue;
				}
				
				for (int i = 0; i < fields[n].fixedArrayDimensions[0]; i++)   // only 1 dimension supported
				{
					writeValue(
						fields[n],
						Array.get(value, i),
						fields[n].name + "" + i + "",
						writer);
				}
			}
			else
			{
				writeValue(fields[n], value, fields[n].name, writer);
				continue;
			}
		}
	
		writer.endStruct();
	}

	/**
	 * Calling side: reads each out parameter and stores it in element 0 of the caller's holder. An
	 * Object[1] holder is created when the slot is null.
	 */
	void readResults(PacketReader reader)
	     throws java.io.IOException  
	{
		this.reader = reader;
		for (int i = 0;; i++) {
			if (i >= memberDesc.parameters.length)
				break;

			if (!memberDesc.parameters[i].isOut())
				continue;

			Object value = readParam(memberDesc.name,
						 memberDesc.parameters[i]);

			try {
				if (args[i] == null)
					args[i] = new Object[] {null};

				Array.set(args[i], 0, value);
			} catch (IllegalArgumentException e) {
				// If storing fails on a holder of the variant enumeration class, resolved once and
				// cached in variantEnumClass, the value is wrapped in a VariantEnumeration.
				if (args[i].getClass() == (variantEnumClass != null ? variantEnumClass :
					(variantEnumClass = classForName(decodeString("")))))
				{
					Array.set(args[i], 0, new VariantEnumeration(value));
					continue;
				}

				Class type =  args[i].getClass().getComponentType();
				// A holder for arrays gets a copy converted by Variant.coerceArray. Any other
				// mismatch throws with the value, the holder and the parameter descriptor.
				if (type.isArray() && value.getClass().isArray())
				{
					try
					{
						Array.set(args[i], 0,
							Variant.coerceArray(
								value,
								type.getComponentType()));
					}
					catch (Throwable t)
					{
						Object[] data =
							new Object[] {
								value,
								args[i],
								memberDesc.parameters[i]};

						throw new RuntimeException(
							ErrorMessages.translate(
								ErrorMessages.MARSHALLER_CANNOT_SET_VALUE,
								data));
					}
					continue;
				}
				
				Object[] data =
					new Object[] {value, args[i], memberDesc.parameters[i]};

				throw new RuntimeException(ErrorMessages.translate(
					ErrorMessages
						.MARSHALLER_CANNOT_SET_VALUE,
					data));
			}
		}
		// Same check as readArgs, with the leftover ids included in the message.
		if (!pendingIds.isEmpty())
			throw new RuntimeException(
				ErrorMessages.translate(
					ErrorMessages.UNCLAIMED_POINTER_IDS,
					pendingIds));
	}

	/**
	 * Reads one struct in the current pass. In the first pass obj may be null and a new instance
	 * is made; in the second pass obj must be that instance, and its deferred fields are filled
	 * in.
	 */
	Object readStruct(Class cls, Object obj)
	     throws java.io.IOException
	{
		Object value;
		StructDesc desc = StructDesc.forClass(cls);
		Param[] fields = desc.fields;
	
		if (fields == null)
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.DO_NOT_KNOW_HOW_TO_MARSHAL, cls));
	
		if (inbound)	
		{
			reader.align(desc.alignment());
		}
	
		reader.beginStruct(decodeString("") + desc.targetClass + decodeString("") + inbound);
	
		if (obj == null)
		{
			// A null struct in the second pass means the first pass did not produce it, so this
			// fails at once.
			if (inbound == false)
				throw new RuntimeException(ErrorMessages.STRUCTURE_NULL_ON_SECOND_PASS);
	
			try
			{
				// The class needs an accessible no-argument constructor. Either failure is logged
				// and rethrown unchecked.
				obj = cls.newInstance();
			}
			catch (InstantiationException e)
			{
				Log.logInfo(
					ErrorMessages.translate(
						ErrorMessages
							.CREATE_INSTANCE_EXCEPTION,
						e,
						cls));
				throw new RuntimeException(
					ErrorMessages.translate(
						ErrorMessages
							.CREATE_INSTANCE_EXCEPTION,
						e,
						cls));
			}
			catch (IllegalAccessException e)
			{
				Log.logInfo(
					ErrorMessages.translate(
						ErrorMessages
							.CREATE_INSTANCE_EXCEPTION,
						e,
						cls));
				throw new RuntimeException(
					ErrorMessages.translate(
						ErrorMessages
							.CREATE_INSTANCE_EXCEPTION,
						e,
						cls));
			}
		}
	
		for (int n = 0;; n++) {
			if (n >= fields.length)
				break;
			
			if (fields[n].isArray())
			{
				if (fields[n].fixedArrayDimensions == null)
				{
					if (inbound)
					{
						int ptr = reader.readInt(fields[n].name + decodeString(""), decodeString(""));
						// The id is queued here and taken from the front in the second pass, so
						// the fields must be visited in the same order in both passes.
						pendingIds.addElement(new Integer(ptr));
						continue;
					}
					
					int ptr = ((Integer)pendingIds.firstElement()).intValue();
					pendingIds.removeElementAt(0);
					
					// A zero id gives null, and the field keeps its current value because null is
					// never stored.
					if (ptr != 0)
					{
						value = (new Variant(fields[n].name)).readArray(
							(reader),
							fields[n].vt);
					}
					else
						value = null;

					if (value != null)
					{
						try
						{
							fields[n].field.set(obj, value);
						}
						catch (IllegalAccessException e)
						{
							Log.logInfo(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD,	e, fields[n].field));
							throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e, fields[n].field));
						}
					}
					continue;
				}
				// [fixed]
				if (fields[n].fixedArrayDimensions.length != 1)
					throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);

				// The first pass creates a fresh array. The second pass fetches the array already
				// stored in the field and fills it in place.
				if (inbound)
				{
					value = java.lang.reflect.Array.newInstance(
						fields[n].field.getType().getComponentType(),
						fields[n].fixedArrayDimensions[0]);
				}
				else
				{
					try
					{
						value = fields[n].field.get(obj);

						if (value == null)
							Log.logInfo(ErrorMessages.translate(ErrorMessages.INTERNAL_ERROR_ON, obj));
						
					}
					catch (IllegalAccessException e)
					{
						Log.logInfo(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD,	e, fields[n].field));
						throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fields[n].field));
					}
				}

				if (inbound)
					reader.align(alignmentOf(fields[n]));
				
				for (int i = 0; i < fields[n].fixedArrayDimensions[0]; i++)   // only 1 dimension supported
				{
					Object element = null;
					if (!inbound)
					{
						element = Array.get(value, i);
					}
					
					Object elementValue = readNamedValue(
						fields[n],
						element,
						fields[n].name + "" + i + "");
					// Null results, such as pointer elements in the first pass, leave the slot
					// unchanged.
					if (elementValue != null)
						Array.set(value, i, elementValue);
				}
			}
			else
			{
				// In the second pass the current field value is passed in, so nested structs are
				// completed and fixed-size values come back unchanged.
				if (!inbound)
				{
					try
					{
						value = fields[n].field.get(obj);
					}
					catch (IllegalAccessException e)
					{
						Log.logInfo(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD,	e, fields[n].field));
						throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_GET_FIELD, e, fields[n].field));
					}
				}
				else
					value = null;

				value = readValue(fields[n], value);
			}

			// Null is never stored, so pointer fields keep their defaults after the first pass
			// until the second pass supplies them.
			if (value != null)
			{
				try
				{
					fields[n].field.set(obj, value);
				}
				catch (IllegalAccessException e)
				{
					Log.logInfo(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD,	e, fields[n].field));
					throw new RuntimeException(ErrorMessages.translate(ErrorMessages.MARSHALLER_CANNOT_SET_FIELD, e, fields[n].field));
				}
			}
		}
	
		reader.endStruct();
	
		return obj;
	}

	/**
	 * Uses the parameter's own name as the label for reader logging.
	 */
	private Object readValue(Param param, Object obj)
	     throws java.io.IOException
	{
		return readNamedValue(param, obj, param.name);
	}

	/**
	 * In the first pass it returns fixed-size values directly, inline structs, or null after
	 * queuing an id for pointer types. In the second pass fixed-size values come back unchanged;
	 * other types take one queued id and read the referent when it is nonzero.
	 */
	private Object readNamedValue(Param param, Object obj, String s)
	     throws java.io.IOException
	{
		int type = param.vt & ~0x4000;
		if (inbound)
		{
			switch (type)
			{
			case 2:		// VT_I2
			case 18:	// VT_UI2
				return new Short(reader.readShort(decodeString(""), s));
	
			case 11:	// VT_BOOL
				// Any nonzero short reads as true, matching the -1 writeValue sends.
				return new Boolean(reader.readShort(s, decodeString("")) != 0);
	
			case 3:		// VT_I4
			case 19:	// VT_UI4
			case 22:	// VT_INT
			case 23:	// VT_UINT
				return new Integer(reader.readInt(decodeString(""), s));
	
			case 4:		// VT_R4
				return new Float(reader.readLoggedFloat(decodeString(""), s));
	
			case 5:		// VT_R8
				return new Double(reader.readLoggedDouble(decodeString(""), s));
	
			case 6:		// VT_CY
			case 20:	// VT_I8
			case 21:	// VT_UI8
				return new Long(reader.readAlignedUint64(decodeString(""), s));
	
			case 16:	// VT_I1
			case 17:	// VT_UI1
				return new Byte((byte)reader.readByte(decodeString(""), s));
	
			case 8:		// VT_BSTR
			case 9:		// VT_DISPATCH
			case 12:	// VT_VARIANT
			case 13:	// VT_UNKNOWN
				// only the referent id now, the data follows in the second pass
				int value = reader.readInt(s + decodeString(""), decodeString(""));
				pendingIds.addElement(new Integer(value));
				return null;
	
			case 29:	// VT_USERDEFINED
				{
					// Associated kinds 3, 4 and 5 travel as pointer ids and kind 1 as an inline
					// struct. Any other kind throws.
					if (param.assocKind == 4
						|| param.assocKind == 3
						|| param.assocKind == 5)
					{
						int ptr = reader.readInt(s + decodeString(""), decodeString(""));
						pendingIds.addElement(new Integer(ptr));
						return null;
					}
					if (param.assocKind == 1)
					{
						return readStruct(param.assocClass, obj);
					}
				
					throw new RuntimeException(ErrorMessages.translate(
								ErrorMessages
									.TKIND_NOT_SUPPORTED,
								Integer.toString(
									param.assocKind),
								param));
				}
	
			case 36:	// VT_RECORD
				{
					return readStruct(param.assocClass, obj);
				}
	
			case 7:		// VT_DATE
				return reader.readDate(s);
	
			case 14:	// VT_DECIMAL
				return reader.readDecimal(s);
	
			case 30:	// VT_LPSTR
				{
					// The first of the three counts gives the character count, and a trailing NUL
					// is dropped. For example, count 6 with "hello" plus NUL gives "hello".
					int length = (int)reader.readLong(decodeString(""), decodeString(""));
					reader.readLong(decodeString(""), decodeString(""));
					reader.readLong(decodeString(""), decodeString(""));
					String text = reader.readFixedString(length, s);
					// Remove NULL termination character if necessary
					if (length != 0 && text.charAt(length - 1) == '\0')
						text = text.substring(0, length - 1);
					return text;
				}
	
			case 31:	// VT_LPWSTR
				{
					int length = (int)reader.readLong(decodeString(""), decodeString(""));
					reader.readLong(decodeString(""), decodeString(""));
					reader.readLong(decodeString(""), decodeString(""));
					String text = reader.readWideChars(s, length);
					// Remove NULL termination character if necessary
					if (length != 0 && text.charAt(length - 1) == '\0')
						text = text.substring(0, length - 1);
					return text;
				}
	
			case 10:	// VT_ERROR
			case 25:	// VT_HRESULT
				return new Long(reader.readLong(s, decodeString("")));
			}
		
			throw new RuntimeException(
				ErrorMessages.translate(
					ErrorMessages.CANNOT_HANDLE_COM_TYPE,
					s,
					Integer.toString(type)));
		}
	
		// Values of these types were already final after the first pass, so they are returned
		// without taking an id.
		switch (type)
		{
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 10:
		case 11:
		case 14:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 25:
		case 30:
		case 31:
			return obj;
	
		case 36:	// VT_RECORD
			{
				return readStruct(param.assocClass, obj);
			}
		}
	
		// Every remaining type takes exactly one id from the front of the queue. An id of zero
		// gives null without reading any data.
		int ptr = ((Integer)pendingIds.firstElement()).intValue();
		pendingIds.removeElementAt(0);
		if (ptr == 0)
			return null;
	
		switch (type)
		{
	
		case 9:		// VT_DISPATCH
		case 13:	// VT_UNKNOWN
			{
				// The reference is resolved to an object exported here if one exists, otherwise to
				// a proxy for the interface id carried in the reference.
				StdObjRef ref = new StdObjRef(false, reader);
				Object result = ObjectExporter2.resolveRef(ref);
			
				if (result == null)
					result = InterfaceDesc.createProxy(ref, ref.iid);
			
				return result;
			}
	
		case 12:	// VT_VARIANT
			{
				Variant nested = new Variant(s);
	
				// Aligned to 8 bytes to match the padding writeValue writes before a variant body.
				reader.align(8);
				nested.read(reader);
				return nested.getVARIANT();
			}
	
		case 29:	// VT_USERDEFINED
			{
				if (param.assocKind != 4
					&& param.assocKind != 3
					&& param.assocKind != 5)
				{
					if (param.assocKind == 1)
					{
						return readStruct(param.assocClass, obj);
					}
				
					throw new RuntimeException(ErrorMessages.translate(
								ErrorMessages
									.TKIND_NOT_SUPPORTED,
								Integer.toString(
									param.assocKind),
								param));
				}

				StdObjRef ref = new StdObjRef(false, reader);
								
				Object result = ObjectExporter2.resolveRef(ref);
	
				if (result != null)
					return result;
				
				// With a known associated class the reference is wrapped in that type. Otherwise a
				// proxy is made from the associated interface id.
				if (param.assocClass != null)
					return param.wrap(ref);
				
				return InterfaceDesc.createProxy(ref, param.assocUuid);
									
			}
	
		case 8:		// VT_BSTR
			return reader.readCountedString(s);
		
		default:
			throw new RuntimeException(ErrorMessages.translate(
					ErrorMessages.CANNOT_HANDLE_COM_TYPE,
					s,
					Integer.toString(type)));
	
		}
	}

	/**
	 * Returns the byte alignment for the base type: 1, 2, 4 or 8, and 4 for pointer-kind
	 * user-defined types. Other user-defined types and records give 4 for arrays, or else the
	 * struct's own alignment. Unknown types are logged and give 0. For example, vt 0x4005 masks to
	 * 5 and gives 8.
	 */
	static int alignmentOf(Param param)
	{
		switch (param.vt & ~0x4000)
		{
		case 2:
		case 11:
		case 18:
			return 2;
		case 16:
		case 17:
			return 1;
		case 3:
		case 4:
		case 8:
		case 9:
		case 10:
		case 13:
		case 19:
		case 22:
		case 23:
		case 25:
			return 4;
		case 5:
		case 6:
		case 7:
		case 12:
		case 20:
		case 21:
			return 8;
	
		case 29:
			if (param.assocKind == 4 || param.assocKind == 3 || param.assocKind == 5)
				return 4;
			
			break;
	
		case 36:
			break;
		default:
			Log.logInfo(ErrorMessages.translate(ErrorMessages.UNKNOWN_ALIGNMENT_FOR, param));
			return 0;
		}
	
		if (param.isArray())
			return 4;
		
		return StructDesc.alignmentOf(param.assocClass);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked exception
	 * handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	 

	/**
	 * Descriptor whose parameters drive every read and write loop.
	 */
	MemberDesc memberDesc;
	Uuid causalityId;
	/**
	 * 0 means unset, and buildRequest refuses to run in that state.
	 */
	int majorVersion = 0;
	int minorVersion = 0;
	/**
	 * One slot per parameter; out and in-out slots hold one-element holder arrays.
	 */
	Object[] args;
	static volatile int sequence = 0;
	PacketReader reader;
	boolean inbound;		// true during the first of the two marshalling passes
	/**
	 * Queue of pointer ids read in first passes, appended at the end and taken from the front in
	 * second passes.
	 */
	Vector pendingIds = new Vector();
	/**
	 * Cached class for variant enumeration holders, resolved on first use in readResults.
	 */
	static Class variantEnumClass;

	/**
	 * Leaves every field unset; the descriptor and arguments must be supplied before any
	 * marshalling.
	 */
	Marshaller()
	{
	}

	// XOR-decodes the class's encoded strings
	private static String decodeString(String s)
	{
	    // Each character is XORed with one of five keys chosen by its position modulo 5, so the
	    // length is unchanged and applying the method twice gives back the input.
	    char[] chars = s.toCharArray();
	    int length = chars.length;

	    for (int i = 0; i < length; ++i) {
	        int key;
	        switch (i % 5) {
	            case 0:
	                key = 0x1E;
	                break;
	            case 1:
	                key = 0x3B;
	                break;
	            case 2:
	                key = 0x03;
	                break;
	            case 3:
	                key = 0x14;
	                break;
	            default:
	                key = 0x10;
	                break;
	        }
	        chars[i] = (char) (chars[i] ^ key);
	    }

	    return new String(chars);
	}

}
