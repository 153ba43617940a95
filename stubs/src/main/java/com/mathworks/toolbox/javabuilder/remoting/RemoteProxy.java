// Stand-in for the remoting of a javabuilder host.
package com.mathworks.toolbox.javabuilder.remoting;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

public class RemoteProxy
{
    // Each call goes to the instance's public method of the same name and parameter types
    public static <T extends Poolable> T newProxyFor( Object instance, Class<T> remoteInterface )
    {
        return remoteInterface.cast( Proxy.newProxyInstance( remoteInterface.getClassLoader(),
            new Class<?>[]{ remoteInterface }, ( proxy, method, args ) -> {
                try {
                    return instance.getClass().getMethod( method.getName(), method.getParameterTypes() )
                        .invoke( instance, args );
                } catch( InvocationTargetException e ) {
                    throw new RemoteException( e.getCause().getMessage(), e.getCause() );
                }
            } ) );
    }
}
