package strategy;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

public class StrategyMCRFactory
{
   
    // Component name
    private static final String sComponentName = "strategy";
    
   
    // Component identifier
    private static final String sComponentId = "strategy_AF1E198E0951546414843C97AFD7CE5E";
    
    // Default component options
    private static final MWComponentOptions
        sDefaultComponentOptions =
            new MWComponentOptions(
                MWCtfExtractLocation.EXTRACT_TO_CACHE,
                new MWCtfClassLoaderSource(
                    StrategyMCRFactory.class ) );
        
    
    /**
     * Private so the class is used only through its static newInstance methods.
     */
    private StrategyMCRFactory()
    {
        // Never called.
    }
    
    /**
     * Create a new instance of the MWMCR class with the given options.
     * If no CTF source is set, the default CTF source is used.
     * 
     * @param mwOptions The {@link MWComponentOptions} object specifying component options.
     * @return A new instance of the MWMCR class.
     */
    public static MWMCR newInstance( MWComponentOptions mwOptions ) throws MWException
    {
        // When the caller supplies no CTF source, a new options object built from the caller's is
        // given the default class-loader source, so setCtfSource is never called on the caller's
        // object. A null mwOptions throws here.
        if( null == mwOptions.getCtfSource()) {
            mwOptions = new MWComponentOptions( mwOptions );
            mwOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }      
        return MWMCR.newInstance(
            mwOptions,
            StrategyMCRFactory.class,
            sComponentName,
            sComponentId,
            new int[]{9,2,0} );
    }
    
	/**
	 * Create a new instance of the MWMCR class with the default set of
	 * options.
	 *
	 * @return A new instance of the MWMCR class.
	 */
	public static MWMCR newInstance() throws MWException
	{
		// The default options are passed on unchanged and are shared by every call that uses them.
		return newInstance(sDefaultComponentOptions);
	}
}
