/*
 * Declares the varargs form of the six component functions plus dispose, each throwing
 * RemoteException so it can be called through Java RMI, on a type that extends Poolable.
 */
package igrf;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

public interface IGRFRemote extends Poolable
{
    Object[] ecef2geod(final int nargout, final Object... rhs) throws RemoteException;

    Object[] geod2ecef(final int nargout, final Object... rhs) throws RemoteException;

    Object[] getigrfcoefs(final int nargout, final Object... rhs) throws RemoteException;

    Object[] igrf(final int nargout, final Object... rhs) throws RemoteException;

    Object[] igrfline(final int nargout, final Object... rhs) throws RemoteException;

    Object[] loadigrfcoefs(final int nargout, final Object... rhs) throws RemoteException;

    void dispose() throws RemoteException;
}
