package com.lantelio.jintegra;

/**
 * Holds the error message strings.
 */
class ErrorMessages {
    static Class classRef;

    public static String DELIBERATE_EXCEPTION = unscramble("");
    public static String DELIBERATE_EXCEPTION_TO_PRINT_STACK_TRACE = unscramble("");
    public static String DO_NOT_KNOW_HOW_TO_MARSHAL = unscramble("");
    public static String DOMAIN_USER_PASSWORD_INCORRECT = unscramble("");
    public static String ELEMENT_IN_DATE_ARRAY_IS_NULL = unscramble("");
    public static String ERROR_ACTIVATING = unscramble("");
    public static String ERROR_ATTEMPTING_TO_REM_ADD_REF = unscramble("");
    public static String ERROR_CALLING_INITIALIZE_COM = unscramble("");
    public static String ERROR_CLOSING_ALL_CONNECTIONS = unscramble("");
    public static String ERROR_GETTING_PARAMETERS = unscramble("");
    public static String ERROR_INITIALISING_NATIVE_AUTH_SERVICES = unscramble("");
    public static String ERROR_PERFORMING_INITIAL_COMPLEX_PING = unscramble("");
    public static String ERROR_PERFORMING_SIMPLE_PING = unscramble("");
    public static String ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING = unscramble("");
    public static String ERROR_READING_CUSTOM_MARSHALLED_IRECORDINFO = unscramble("");
    public static String ERROR_RELEASING_ALL_OBJ_REFS = unscramble("");
    public static String ERROR_RELEASING_BATCHED_OBJ_REFS = unscramble("");
    public static String ERROR_USING_INTROSPECTION_ON = unscramble("");
    public static String EXCEPTION_INVOKING_MEMBER = unscramble("");
    public static String EXCEPTION_RELEASING_NATIVE_OBJ_REF = unscramble("");
    public static String EXCEPTION_START_OXID_RESOLVER = unscramble("");
    public static String EXPECTED_ACCEPTANCE_BUT_GOT = unscramble("");
    public static String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT = unscramble("");
    public static String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT_WHEN_CHANGING_CONTEXT = unscramble("");
    public static String EXPECTED_BIND_BUT_GOT = unscramble("");
    public static String EXPECTED_BIND_ACK_BUT_GOT = unscramble("");
    public static String EXPECTED_BIND_ACK_BUT_RECEIVED_PDU = unscramble("");
    public static String EXPECTED_REQUEST_BUT_GOT = unscramble("");
    public static String EXPECTED_RESPONSE_BUT_GOT = unscramble("");
    public static String EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT = unscramble("");
    public static String FAILED_TO_CONNECT_TO_HOST = unscramble("");
    public static String FAILED_TO_GET_DRAWING_SURFACE_INFO = unscramble("");
    public static String FAILED_TO_INITIALIZE_NATIVE_CODE_INVOCATION = unscramble("");
    public static String FAILED_TO_INITIALIZE_NATIVE_CODE_LIBRARY = unscramble("");
    public static String FAILED_TO_LOAD_NATIVE_AUTH_LIBRARY = unscramble("");
    public static String FAILED_TO_RELEASE = unscramble("");
    public static String FIELD_NOT_FOUND_IN_STRUCT_CLASS = unscramble("");
    public static String FIND_CONNECTION_POINT_FAILED_ON = unscramble("");
    public static String FORWARD_DECLARED_ALL_TYPES_DEFINED = unscramble("");
    public static String GET_NONEXISTENT_PORT_FROM_STRING_BINDING = unscramble("");
    public static String HOST_NAME_AND_PORT_NUMBER_MISSING = unscramble("");
    public static String HOST_UNRECOGNIZED = unscramble("");
    public static String ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED = unscramble("");
    public static String ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED = unscramble("");
    public static String IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER = unscramble("");
    public static String IDISPATCH_INVOKE_ATTEMPT_ON_INVALID_MEMID = unscramble("");
    public static String IDISPATCH_INVOKE_ERROR_IN_RESPONSE = unscramble("");
    public static String IDISPATCH_INVOKE_FOR_AN_EVENT = unscramble("");
    public static String IDISPATCH_INVOKE_GOT_ATTEMPT_TO_INVOKE_MEMBER = unscramble("");
    public static String IDISPATCH_INVOKE_MEMBER_NOT_FOUND = unscramble("");
    public static String IDISPATCH_INVOKE_NO_MEMBER_WITH_ID = unscramble("");
    public static String IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String IF_JAVA_VER_1_4_PUT_JRE_BIN_ON_SYS_PATH = unscramble("");
    public static String IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String IOXID_RESOLVER_NO_DUAL_STRING_ARRAY = unscramble("");
    public static String IREM_UNKNOWN_IID_NOT_SUPPORTED = unscramble("");
    public static String IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID = unscramble("");
    public static String IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID = unscramble("");
    public static String ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String ITYPE_INFO_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String INCOMPATIBLE_VERSIONS_FOR_DISPATCH = unscramble("");
    public static String INITIALIZE_FAILED = unscramble("");
    public static String INITIALIZING_AUTH_EXCEPTION = unscramble("");
    public static String INSTANCIATE_CLASS_IN_UNREGISTERED_JVM = unscramble("");
    public static String INTERFACE_DESC_EXCEPTION = unscramble("");

}
