package strategy;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance owns one MWMCR and stays in sInstances from construction until dispose, so
 * disposeAllInstances can reach every live instance.
 */
public class risk extends MWComponentInstance<risk>
{
    /**
     * Creates a new instance of the risk class using the default
     * options (extract to cache, CTF archive loaded from the class loader).
     * 
     * @see #risk( MWComponentOptions )
     * @throws MWException An error has occurred during the function call.
     */
    public risk() throws MWException
    {
        this( StrategyMCRFactory.newInstance() );
    }
    
    /**
     * The same path serves as both the archive directory and the extraction location.
     */
    private static MWComponentOptions getPathToComponentOptions( String path )
    {
        return new MWComponentOptions(
            new MWCtfExtractLocation( path ),
            new MWCtfDirectorySource( path ) );
    }

    /**
     * Creates a new instance of the risk class, specifying the
     * path for the CTF archive. The archive is read from and extracted
     * to that path.
     * 
     * @see #risk( MWComponentOptions )
     * @throws MWException An error has occurred during the function call.
     */
    public risk( String pathToArchive ) throws MWException
    {
        this( StrategyMCRFactory.newInstance(
            getPathToComponentOptions(  pathToArchive ) ) );
    }
    
    /**
     * Creates a new instance of the risk class, specifying custom
     * options in an {@link MWComponentOptions} object.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public risk( MWComponentOptions options ) throws MWException
    {
        this( StrategyMCRFactory.newInstance( options ) );
    }
    
    /**
     * Creates a new instance of the risk class backed by the given MCR
     * and registers it in the list of live instances.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    private risk( MWMCR mcr ) throws MWException
    {
        // All public constructors end here. If super throws, the instance is never added to
        // sInstances.
        super( mcr );
        
        // add this to sInstances
        synchronized( risk.class ) {
            // Registration takes the class lock, as do removal in dispose and disposeAllInstances,
            // so the set is never changed by two threads at once.
            sInstances.add( this );
        }
    }
    
    // Static list of all MWComponentInstances currently in existence
    // for this class.
    private static final Set<Disposable> sInstances =
        new HashSet<Disposable>();
    
    /**
     * Runs the <code>strategy</code> function as a standalone application,
     * passing the command-line arguments to it.
     * 
     * @param args Command-line arguments passed to the function.
     */
    public static void main( String[] args )
    {
        // This path builds a bare MWMCR, not a risk instance, so sInstances is never involved. If
        // runMain throws, dispose is skipped and the Throwable is only printed; main still returns
        // normally.
        try {
            MWMCR mcr = StrategyMCRFactory.newInstance();
            mcr.runMain( sStrategySignature, args );
            mcr.dispose();
        } catch( Throwable e ) {
            e.printStackTrace();
        }
    }
    
    /** 
     * Frees native resources associated with the object.
     * It is an error to call any method of the object after calling
     * the 'dispose' method.
     */
    @Override
    public void dispose()
    {
        try {
            // The finally block removes the instance from the set even when super.dispose throws.
            super.dispose();
        } finally {
            synchronized( risk.class ) {
                sInstances.remove( this );
            }
        }
    }
    
    /**
     * Frees native resources associated with ALL objects.
     * It is an error to call any method of any object after calling
     * the 'disposeAllInstances' method.
     */
    public static void disposeAllInstances()
    {
        // Each instance.dispose re-enters the class lock on the same thread, which synchronized
        // allows. If any dispose throws, the loop stops, clear is not reached and the exception
        // propagates.
        synchronized( risk.class ) {
            // iterate over a copy, since dispose() removes from sInstances
            for ( Disposable instance : new HashSet<Disposable>( sInstances ) ) {
                instance.dispose();
            }
            sInstances.clear();
        }
    }
    
    // Function signature objects
    private static final MWFunctionSignature
        sStrategySignature =
            new MWFunctionSignature( /* max outputs = */ 1,
                                     /* has varargout = */ false,
                                     /* function name = */ "strategy",
                                     /* max inputs = */ 4,
                                     /* has varargin = */ false );
    
    /**
     * Provides the standard interface for calling the <code>strategy</code> M-function with up to 4 input arguments.
     * 
     * @param lhs List in which to return outputs.
     *            Number of outputs (nargout) is at most 1.
     * @param rhs List containing inputs.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void strategy( List lhs, List rhs ) throws MWException
    {
        fMCR.invoke( lhs, rhs, sStrategySignature );
    }
    
    /**
     * Provides the standard interface for calling the <code>strategy</code> M-function with up to 4 input arguments.
     * 
     * @param lhs Array in which to return outputs.
     *            Number of outputs (nargout) is at most 1.
     * @param rhs Array containing inputs.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void strategy( Object[] lhs, Object[] rhs ) throws MWException
    {
        // Arrays.asList returns a list backed by the array, so outputs written into that list show
        // up in lhs.
        fMCR.invoke( Arrays.asList( lhs ), Arrays.asList( rhs ), sStrategySignature );
    }
    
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
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] strategy( int nargout, Object... rhs ) throws MWException
    {
        // lhs gets one slot per requested output. For example, nargout 0 returns an empty array
        // and a negative value throws NegativeArraySizeException; the signature allows at most 1.
        Object[] lhs = new Object[nargout];
        fMCR.invoke( Arrays.asList( lhs ),
                          MWMCR.getRhsCompat(rhs, sStrategySignature), sStrategySignature );
        return lhs;
    }
    
}
