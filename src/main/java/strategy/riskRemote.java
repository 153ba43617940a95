package strategy;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * This remote form of risk offers only dispose and the varargs strategy call. Every method
 * declares RemoteException, so callers must handle remote failures as well as errors from the call
 * itself.
 */
public interface riskRemote
  extends Poolable
{
    /**
     * Frees native resources associated with the remote object.
     * It is an error to call any method of the remote object after calling
     * the 'dispose' method.
     */
     void dispose( )
      throws RemoteException;
    
    /**
     * Provides the standard interface for calling the <code>strategy</code> M-function with up to 4 input arguments,
     * specifying the number of output arguments to be returned.
     * 
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the M function.
     * 
     * @return Array of outputs.
     *         Number of outputs (nargout) is at most 1.
     * 
     * @throws RemoteException An error has occurred during the function call.
     */
    Object[] strategy( int nargout, Object... rhs )
  
      throws RemoteException;
    
}
