/*
 * Descriptors live in one static registry keyed by IID, which ObjectProxy.loadIfNecessary fills
 * from Java interfaces found on exported objects. Incoming calls arrive as an IID and an opnum,
 * and getMember maps the opnum past the inherited methods to a member. While that member has no
 * reflective target yet, getMember asks it to resolve one. createProxy goes the other way: it
 * wraps a COM object reference in a proxy of the described Java type, or in a generic Dispatch
 * when the IID is not registered.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Describes a COM interface that Java code implements or calls: its IID,
 * the Java type behind it and its members in vtable order.  A dual
 * interface (kind 7) has IDispatch's methods before its own.
 */
public class InterfaceDesc
{
    static Hashtable descriptorsByIid = new Hashtable();

    Uuid iid;
    Class targetClass;
    Object vtableInfo;
    int kind;
    MemberDesc[] dispatchInfo;

    public InterfaceDesc(Uuid iid, Class targetClass, Object vtableInfo, int kind, MemberDesc[] members)
    {
        this.iid = iid;
        this.targetClass = targetClass;
        this.vtableInfo = vtableInfo;
        this.kind = kind;
        this.dispatchInfo = members;
    }

    static InterfaceDesc forIid(Uuid iid)
    {
        return iid == null ? null : (InterfaceDesc) descriptorsByIid.get(iid);
    }

    /** Called as an interface's descriptor is registered; nothing more is kept of it. */
    static void registerIid(Uuid iid)
    {
    }

    /**
     * An IID with no descriptor is an error here, unlike forIid, which returns null.
     */
    static MemberDesc getMember(Uuid iid, int opnum)
    {
        InterfaceDesc desc = forIid(iid);
        if (desc == null)
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.UNKNOWN_COM_INTERFACE, iid));
        return desc.getMember(opnum);
    }

    /** The member at the opnum: after IUnknown's three methods, and IDispatch's four for a dual one. */
    MemberDesc getMember(int opnum)
    {
        // Example: for kind 7, opnum 9 reads dispatchInfo[2], while for any other kind it would
        // read dispatchInfo[6].
        int first = kind == 7 ? 7 : 3;
        MemberDesc member = dispatchInfo[opnum - first];
        // A failed lookup is ignored and leaves member null, so the lookup runs again on the next
        // call.
        if (member.member == null && targetClass != null)
        {
            try
            {
                member.resolve(targetClass, false);
            }
            catch (NoSuchMethodException e)
            {
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        return member;
    }

    /** A Java proxy for the COM object reference, of the interface's own proxy class where there is one. */
    static Object createProxy(StdObjRef ref, Uuid iid) throws IOException
    {
        InterfaceDesc desc = forIid(iid);
        if (desc != null && desc.targetClass != null)
        {
            Param param = new Param(null, 9, 0, 4, null, desc.targetClass);
            param.assocUuid = iid;
            return param.wrap(ref);
        }
        // Without a descriptor or Java type, the generic Dispatch proxy gets the IID as text, or
        // null.
        return new Dispatch(ref, iid == null ? null : iid.toString());
    }
}
