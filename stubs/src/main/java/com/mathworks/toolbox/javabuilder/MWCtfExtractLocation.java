// Stand-in for MathWorks javabuilder.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MWCtfExtractLocation
{
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation( null );

    private final String fPath;

    public MWCtfExtractLocation( String path )
    {
        fPath = path;
    }

    public File getFolder() throws IOException
    {
        // A null path gives a fresh temp folder on each call here, not the runtime's shared cache.
        return null == fPath ? Files.createTempDirectory( "mcrCache" ).toFile() : new File( fPath );
    }
}
