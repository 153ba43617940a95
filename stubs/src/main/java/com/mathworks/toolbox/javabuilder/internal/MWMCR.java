// Stand-in for the MATLAB Runtime: runs a component's M-code on GNU Octave (octave-cli).
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.StringJoiner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MWMCR
{
    // Printed before the outputs
    private static final String sResults = "--- MWMCR results ---";

    private final File fFolder;
    private boolean fDisposed;

    private MWMCR( File folder )
    {
        fFolder = folder;
    }

    // Extracts the CTF archive from the options' source into their extract location
    public static MWMCR newInstance( MWComponentOptions options, Class<?> c, String componentName,
                                     String componentId, int[] version ) throws MWException
    {
        try( ZipInputStream ctf = new ZipInputStream( options.getCtfSource().open( componentName ) ) ) {
            File folder = options.getExtractLocation().getFolder();
            for( ZipEntry entry; null != ( entry = ctf.getNextEntry() ); ) {
                Path file = folder.toPath().resolve( entry.getName() );
                Files.createDirectories( entry.isDirectory() ? file : file.getParent() );
                if( !entry.isDirectory() )
                    Files.copy( ctf, file, StandardCopyOption.REPLACE_EXISTING );
            }
            return new MWMCR( folder );
        } catch( IOException e ) {
            throw new MWException( e.toString() );
        }
    }

    public static List getRhsCompat( Object[] rhs, MWFunctionSignature signature )
    {
        return Arrays.asList( rhs );
    }

    // Sets each output in lhs: a Double when it is 1x1, else a double[][]
    public void invoke( List lhs, List rhs, MWFunctionSignature signature ) throws MWException
    {
        StringJoiner outputs = new StringJoiner( " ", "[ ", " ] = " ).setEmptyValue( "" );
        StringBuilder print = new StringBuilder( "disp( '" + sResults + "' );\n" );
        for( int i = 0; i < lhs.size(); i++ ) {
            outputs.add( "o" + i );
            print.append( "o = double( o" + i + " ); printf( '%d %d', size( o ) ); printf( ' %.17g', o.' ); disp( '' );\n" );
        }
        String out = run( outputs + call( lhs.size(), rhs, signature ) + ";\n" + print );
        int results = out.lastIndexOf( sResults );
        System.out.print( out.substring( 0, results ) );
        Scanner values = new Scanner( out.substring( results + sResults.length() ) );
        for( int i = 0; i < lhs.size(); i++ ) {
            double[][] value = new double[values.nextInt()][values.nextInt()];
            for( double[] row : value )
                for( int j = 0; j < row.length; j++ )
                    row[j] = Double.parseDouble( values.next() );
            // In this stub, outputs are a plain Double or a double[][]. In MATLAB Compiler SDK for
            // Java, the returned outputs are MWArray objects such as MWNumericArray.
            lhs.set( i, value.length == 1 && value[0].length == 1 ? value[0][0] : value );
        }
    }

    // Calls the function on the arguments as char text and prints what Octave shows
    public void runMain( MWFunctionSignature signature, String[] args ) throws MWException
    {
        System.out.print( run( call( 0, Arrays.asList( args ), signature ) + "\n" ) );
    }

    public void dispose()
    {
        fDisposed = true;
    }

    private String call( int nargout, List rhs, MWFunctionSignature signature ) throws MWException
    {
        if( fDisposed )
            throw new MWException( "The component instance has been disposed." );
        if( rhs.size() > signature.fMaxInputs )
            throw new MWException( "Too many input arguments." );
        if( nargout > signature.fMaxOutputs )
            throw new MWException( "Too many output arguments." );
        StringJoiner call = new StringJoiner( ", ", signature.fName + "( ", " )" );
        for( Object argument : rhs )
            call.add( literal( argument ) );
        return call.toString();
    }

    // A String as quoted char, an array as a row vector, an array of arrays as a matrix
    private static String literal( Object value )
    {
        if( value instanceof String )
            return "'" + ( (String) value ).replace( "'", "''" ) + "'";
        if( !value.getClass().isArray() )
            return String.valueOf( value );
        StringJoiner elements = new StringJoiner( value.getClass().getComponentType().isArray() ? "; " : " ", "[", "]" );
        for( int i = 0; i < Array.getLength( value ); i++ )
            elements.add( literal( Array.get( value, i ) ) );
        return elements.toString();
    }

    // Octave prints an error on exit even when it succeeds: its exit status tells.
    private String run( String script ) throws MWException
    {
        File errors = null;
        try {
            errors = File.createTempFile( "octave", ".err" );
            Process octave = new ProcessBuilder( "octave-cli", "--quiet", "--norc" ).redirectError( errors ).start();
            try( OutputStream in = octave.getOutputStream() ) {
                in.write( ( "addpath( " + literal( fFolder.getPath() ) + " );\n" + script ).getBytes() );
            }
            String out = new String( octave.getInputStream().readAllBytes() );
            if( 0 != octave.waitFor() )
                throw new MWException( Files.readAllLines( errors.toPath() ).stream()
                    .filter( line -> line.startsWith( "error: " ) ).findFirst()
                    .orElse( "error: octave-cli failed" ).substring( 7 ) );
            return out;
        } catch( IOException | InterruptedException e ) {
            throw new MWException( e.toString() );
        } finally {
            if( null != errors )
                errors.delete();
        }
    }
}
