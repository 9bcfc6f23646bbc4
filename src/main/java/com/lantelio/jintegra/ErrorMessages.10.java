package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

class ErrorMessages 
{    		
	
	public static String INTERNAL_ERROR_TRANSLATING = unscramble("");	
	public static String RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID = unscramble("");
	public static String RESPONSE_LENGTH_WAS_NOT_ONE = unscramble("");
	public static String RESPONSE_STATUS_NOT_OK = unscramble("");
	public static String RPC_BIND_ERROR = unscramble("");
	public static String RPC_BIND_PROTOCOL_ERROR = unscramble("");
	public static String RPC_CONNECTION_HANDLER_SEND_FAILED = unscramble("");
	public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED = unscramble("");
	public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED_UNEXPECTED = unscramble("");
	public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_2_FAILED = unscramble("");
	public static String RPC_EXPECTED_BIND_BUT_GOT = unscramble("");
	public static String RPC_FAULT_RECEIVED = unscramble("");
	public static String RPC_PROTOCOL_ERROR = unscramble("");
	public static String SANITY_CHECK_ON_AUTH_TYPE_FAILED = unscramble("");
	public static String SECURITY_EXCEPTION_OPENING_SOCKET = unscramble("");
	public static String SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT = unscramble("");
	public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = unscramble("");
	public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_EXCEPTION = unscramble("");
	public static String SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE = unscramble("");
	public static String STRUCTURE_NULL_ON_SECOND_PASS = unscramble("");
	public static String TARGET_NOT_INTERFACE_DESC_TARGET_CLASS = unscramble("");
	public static String TERMINATING_WITH_EXCEPTION = unscramble("");
	public static String THREW_NULL_POINTER_EXCEPTION = unscramble("");
	public static String THREW_NULL_POINTER_EXCEPTION_WAIT_AND_RETRY = unscramble("");
	public static String TKIND_NOT_SUPPORTED = unscramble("");
	public static String TOO_MANY_DIMENSIONS = unscramble("");
	public static String TOO_MANY_SECURITY_BINDINGS = unscramble("");
	public static String TOO_MANY_STRING_BINDINGS = unscramble("");
	public static String TRACK_OBJECTS_IN_CURRENT_THREAD_NOT_CALLED = unscramble("");
	public static String TWO_DIMENSIONAL_ARRAYS_OF_TYPE_NOT_SUPPORTED = unscramble("");
	public static String UNABLE_TO_CREATE_LOG_FILE = unscramble("");
	public static String UNABLE_TO_ESTABLISH_PURE_AUTH = unscramble("");
	public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION = unscramble("");
	public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION_TO_DCOM_SCM = unscramble("");
	public static String UNABLE_TO_RECEIVE_CALLS = unscramble("");
	public static String UNADVISE_ON_AND_GAVE_ERROR = unscramble("");
	public static String UNCLAIMED_POINTER_IDS = unscramble("");
	public static String UNEXPECTED = unscramble("");
	public static String UNEXPECTED_ERROR_AT_STAGE = unscramble("");
	public static String UNEXPECTED_ERROR_INVOKING = unscramble("");
	public static String UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST = unscramble("");
	public static String UNEXPECTED_INVOKING = unscramble("");
	public static String UNEXPECTED_MESSAGE_TYPE_IN_SPDU = unscramble("");
	public static String UNEXPECTED_USING = unscramble("");
	public static String UNEXPECTED_USING_AND_CHECK_IF_COMPILED = unscramble("");
	public static String UNHANDLED_ENUM_CONNECTION_POINTS_CALL = unscramble("");
	public static String UNIMPLEMENTED = unscramble("");
	public static String UNIMPLEMENTED_INVOCATION = unscramble("");
	public static String UNKNOWN_ALIGNMENT_FOR = unscramble("");
	public static String UNKNOWN_COM_INTERFACE = unscramble("");
	public static String UNKNOWN_STRUCT_CLASS = unscramble("");
	public static String UNKNOWN_STRUCT_UUID = unscramble("");
	public static String UNREFERENCED_NOTIFIER_CHECKER_HAS_DIED = unscramble("");
	public static String UNREFERENCED_NOTIFIER_GOT_EXCEPTION = unscramble("");
	public static String VARIANT_NOT_SUPPORTED = unscramble("");
	public static String VARIANT_NOT_SUPPORTED_FOR_PARAMETER = unscramble("");
	public static String WRAPPER_AROUND = unscramble("");
	static Class classRef;	
	static Class translateImpl;
	
  public static String EXECUTOR_UNEXPECTED_ERROR = unscramble("");	
  
	private static Translate translator = (Translate)Manager.get((classRef==null) ? (classRef = loadClass(unscramble(""))) : (classRef), 
	  (translateImpl == null) ? (translateImpl = loadClass(unscramble(""))) : (translateImpl));	

	// Replaces every String field of this class with its translated text, if a translator is available
	static 
	{
	   	if (translator != null)
	   	{
	   	try
      {	   		   		
		  Field[]fields = ((classRef==null) ? (classRef = loadClass(unscramble(""))) : (classRef))
		                 .getDeclaredFields();
		  for (int i = 0; i < fields.length; i++)
		  {
		  	String name = fields[i].getName();		  		  	
		  	Object obj = fields[i].get(null);
		  	if (obj instanceof String)
		  	{
		  	 String field = (String)obj;
		  	 fields[i].set(null, translator.textOf(name, field));
		  	}	 
		  }
      }
      catch (Exception e)
      {
		throw new RuntimeException(INTERNAL_ERROR_TRANSLATING + e);      	
      } 
	   	}
	}

	public static String translate(String arg, Object args)
	{
		try
		{
			return MessageFormat.format(arg, args);
		}
		catch (Exception e)
		{
			String foo = new String("");
			return MessageFormat.format(arg, foo);			
		}	
	}	
	
	public static String translate(String arg, boolean args)
	{
		return MessageFormat.format(arg, new Boolean(args));
	} 
	
	public static String translate(String arg, int args)
	{
		return MessageFormat.format(arg, new Integer(args));
	} 
	
	public static String translate(String arg, int args, int args1)
	{
		return MessageFormat.format(arg, new Integer(args), new Integer(args1));
	} 	

	public static String translate(String arg, Object args, Object args1)
	{
		return MessageFormat.format(arg, args, args1);
	} 	

	public static String translate(String arg, Object[] args)
	{
		return MessageFormat.format(arg, args);
	}

	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Reverses the XOR scrambling applied to the string constants
	private static String unscramble(String arg)
	{
	  char[]c = arg.toCharArray();
		for (int b = 0, l = c.length; b < l; b++)
		{
			char d = c[b];
			int e;
			switch (b % 5)
			{
				case 0 :
					e = 99;
					break;
				case 1 :
					e = 'f';
					break;
				case 2 :
					e = 'F';
					break;
				case 3 :
					e = '^';
					break;
				default :
					e = 'D';
					break;
			}
			c[b] = (char) (d ^ e);
		}
		return new String(c);
	}

}
