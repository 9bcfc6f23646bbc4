package com.lantelio.jintegra;

class ErrorMessages {	
	// message texts, one field per error code
	static Class classRef;
		public static String _0X80004019L = unscramble("");
		public static String _0X8000401AL = unscramble("");
		public static String _0X8000401BL = unscramble("");
		public static String _0X8000401CL = unscramble("");
		public static String _0X8000401DL = unscramble("");
		public static String _0X8000401EL = unscramble("");
		public static String _0X8000401FL = unscramble("");
		public static String _0X80004020L = unscramble("");
		public static String _0X80004021L = unscramble("");
		public static String _0X80040000L = unscramble("");
		public static String _0X80040001L = unscramble("");
		public static String _0X80040002L = unscramble("");
		public static String _0X80040003L = unscramble("");
		public static String _0X80040004L = unscramble("");
		public static String _0X80040005L = unscramble("");
		public static String _0X80040006L = unscramble("");
		public static String _0X80040007L = unscramble("");
		public static String _0X80040008L = unscramble("");
		public static String _0X80040009L = unscramble("");
		public static String _0X8004000AL = unscramble("");
		public static String _0X8004000BL = unscramble("");
		public static String _0X8004000CL = unscramble("");
		public static String _0X8004000DL = unscramble("");
		public static String _0X8004000EL = unscramble("");
		public static String _0X8004000FL = unscramble("");
		public static String _0X80040010L = unscramble("");
		public static String _0X80040011L = unscramble("");
		public static String _0X80040012L = unscramble("");
		public static String _0X80040064L = unscramble("");
		public static String _0X80040065L = unscramble("");
		public static String _0X80040066L = unscramble("");
		public static String _0X80040067L = unscramble("");
		public static String _0X80040068L = unscramble("");
		public static String _0X80040069L = unscramble("");
		public static String _0X8004006AL = unscramble("");
		public static String _0X8004006BL = unscramble("");
		public static String _0X8004006CL = unscramble("");
		public static String _0X8004006DL = unscramble("");
		public static String _0X80040110L = unscramble("");
		public static String _0X80040111L = unscramble("");
		public static String _0X80040140L = unscramble("");
		public static String _0X80040150L = unscramble("");
		public static String _0X80040151L = unscramble("");
		public static String _0X80040152L = unscramble("");
		public static String _0X80040153L = unscramble("");
		public static String _0X80040154L = unscramble("");
		public static String _0X80040155L = unscramble("");

		public static String _0X80040170L = unscramble("");

		public static String _0X80040180L = unscramble("");
		public static String _0X80040181L = unscramble("");
	
		public static String _0X800401A0L = unscramble("");
		public static String _0X800401A1L = unscramble("");
		
		public static String _0X800401C0L = unscramble("");
		public static String _0X800401C1L = unscramble("");
		public static String _0X800401C2L = unscramble("");
		public static String _0X800401C3L = unscramble("");
		public static String _0X800401C4L = unscramble("");
		public static String _0X800401C5L = unscramble("");

		public static String _0X800401D0L = unscramble("");
		public static String _0X800401D1L = unscramble("");
		public static String _0X800401D2L = unscramble("");
		public static String _0X800401D3L = unscramble("");
		public static String _0X800401D4L = unscramble("");
		
		public static String _0X800401E0L = unscramble("");
		public static String _0X800401E1L = unscramble("");
		public static String _0X800401E2L = unscramble("");
		public static String _0X800401E3L = unscramble("");
		public static String _0X800401E4L = unscramble("");
		public static String _0X800401E5L = unscramble("");
		public static String _0X800401E6L = unscramble("");
		public static String _0X800401E7L = unscramble("");
		public static String _0X800401E8L = unscramble("");
		public static String _0X800401E9L = unscramble("");
		public static String _0X800401EAL = unscramble("");
		public static String _0X800401EBL = unscramble("");
		public static String _0X800401ECL = unscramble("");
		public static String _0X800401EDL = unscramble("");
		public static String _0X800401EEL = unscramble("");
		public static String _0X800401EFL = unscramble("");
		
		public static String _0X800401F0L = unscramble("");
		public static String _0X800401F1L = unscramble("");
		public static String _0X800401F2L = unscramble("");
		public static String _0X800401F3L = unscramble("");
		public static String _0X800401F4L = unscramble("");
		public static String _0X800401F5L = unscramble("");
		public static String _0X800401F6L = unscramble("");
		public static String _0X800401F7L = unscramble("");
		public static String _0X800401F8L = unscramble("");
		public static String _0X800401F9L = unscramble("");
		public static String _0X800401FAL = unscramble("");
		public static String _0X800401FBL = unscramble("");
		public static String _0X800401FCL = unscramble("");
		public static String _0X800401FDL = unscramble("");
		public static String _0X800401FEL = unscramble("");
		public static String _0X800401FFL = unscramble("");
		
		public static String _0X00040000L = unscramble("");
		public static String _0X00040001L = unscramble("");
		public static String _0X00040002L = unscramble("");

		public static String _0X00040100L = unscramble("");
		public static String _0X00040101L = unscramble("");
		public static String _0X00040102L = unscramble("");
		
		public static String _0X00040130L = unscramble("");
		
		public static String _0X00040140L = unscramble("");
		
		public static String _0X00040170L = unscramble("");
		public static String _0X00040171L = unscramble("");
		public static String _0X00040172L = unscramble("");
		
		public static String _0X00040180L = unscramble("");
		public static String _0X00040181L = unscramble("");
		public static String _0X00040182L = unscramble("");
		
		public static String _0X000401A0L = unscramble("");
		
		public static String _0X000401C0L = unscramble("");

	}
