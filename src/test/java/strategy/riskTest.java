/*
 * Exercises the risk component against a fixed five-row, two-column return table. Each test builds
 * instances, calls strategy through one of its entry points, and checks one of three things: the
 * returned loss, the text printed to the console, or the MWException raised. Instances are
 * independent of each other; only disposeAllInstances reaches them all. The RMI test reaches its
 * instance only through a registry and a proxy.
 */
package strategy;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class riskTest
{
    /**
     * Five rows of returns for two columns; the weight vectors passed with it must have two
     * entries, or Octave rejects the product (see errorsReachTheCaller).
     */
    private static final double[][] sReturns =
        { { 0.01, 0.02 }, { -0.03, 0.01 }, { 0.02, -0.01 }, { -0.01, -0.04 }, { 0.005, 0.01 } };

    private static final double[] sWeights = { 0.5, 0.5 };

    private static double loss( risk r ) throws MWException
    {
        // The leading 1 is the number of outputs. Element 0 is cast to Double because a 1x1 result
        // comes back as a Double rather than an array.
        return (Double) r.strategy( 1, sReturns, sWeights, 0.8, 4 )[0];
    }

    @Test
    public void mainShowsTheLoss()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // System.out is swapped so that the printed text can be compared; it is put back before
        // the assert.
        System.setOut( new PrintStream( shown ) );
        // All four arguments are strings, so they reach the function as char text rather than
        // numbers.
        risk.main( new String[]{ "[0.01; -0.03]", "1", "0.5", "4" } );
        System.setOut( out );
        assertEquals( "ans = 0.060000", shown.toString().trim() );
    }

    @Test
    public void callFormsReturnTheLoss() throws Exception
    {
        risk r = new risk();
        assertEquals( 0.05, loss( r ), 1e-12 );
        Object[] lhs = new Object[1];
        // The Object[] form fills the caller's lhs array in place. Its length sets the output
        // count, so one slot gives one output.
        r.strategy( lhs, new Object[]{ sReturns, new double[]{ 1, 0 }, 0.8, 1 } );
        assertEquals( 0.03, (Double) lhs[0], 1e-12 );
        List<Object> outputs = Arrays.asList( new Object[1] );
        // In the List form, outputs.set must work. Arrays.asList gives a fixed-size list that
        // allows set, so it serves.
        r.strategy( outputs, Arrays.asList( "[0.01; -0.02]", "1", "0.5", "1" ) );
        assertEquals( 0.02, (Double) outputs.get( 0 ), 1e-12 );
    }

    @Test
    public void archiveFromAFolderOrTheJar() throws Exception
    {
        File folder = Files.createTempDirectory( "strategy" ).toFile();
        // Copies strategy.ctf from beside the risk class into a fresh folder, so the first load
        // reads a directory rather than the jar.
        try( InputStream ctf = risk.class.getResourceAsStream( "strategy.ctf" ) ) {
            Files.copy( ctf, new File( folder, "strategy.ctf" ).toPath() );
        }
        assertEquals( 0.05, loss( new risk( folder.getPath() ) ), 1e-12 );
        // A null CTF source leaves risk to find the archive on its own, here in the jar.
        assertEquals( 0.05, loss( new risk( new MWComponentOptions( MWCtfExtractLocation.EXTRACT_TO_CACHE, null ) ) ), 1e-12 );
    }

    @Test
    public void disposedInstancesRefuseCalls() throws Exception
    {
        risk one = new risk(), two = new risk();
        one.dispose();
        // Disposing one instance must not affect the other.
        assertThrows( MWException.class, () -> loss( one ) );
        assertEquals( 0.05, loss( two ), 1e-12 );
        risk.disposeAllInstances();
        assertThrows( MWException.class, () -> loss( two ) );
    }

    @Test
    public void errorsReachTheCaller() throws Exception
    {
        risk r = new risk();
        // Five inputs succeed and six fail, so the input limit is five.
        assertEquals( "Too many input arguments.",
            assertThrows( MWException.class, () -> r.strategy( 1, sReturns, sReturns, 0.8, 4, 5 ) ).getMessage() );
        // Two inputs are within the limit, so the output count of 2 is what fails; the limit is
        // one output.
        assertEquals( "Too many output arguments.",
            assertThrows( MWException.class, () -> r.strategy( 2, sReturns, 0.8 ) ).getMessage() );
        // Three weights against two columns make Octave's matrix product fail. Only the start is
        // compared because the rest of the message holds the operand sizes.
        assertTrue( assertThrows( MWException.class, () -> r.strategy( 1, sReturns, new double[]{ 1, 1, 1 }, 0.8, 4 ) )
            .getMessage().startsWith( "operator *: nonconformant arguments" ) );
    }

    @Test
    public void servedOverRmi() throws Exception
    {
        // Makes the stubs handed out by the registry point at the loopback address.
        System.setProperty( "java.rmi.server.hostname", "127.0.0.1" );
        // Binds every RMI server socket to loopback only.
        RMIServerSocketFactory loopback = port -> new ServerSocket( port, 0, InetAddress.getLoopbackAddress() );
        // Port 0 lets the system pick a free port.
        Registry registry = LocateRegistry.createRegistry( 0, null, loopback );
        registry.bind( "risk", UnicastRemoteObject.exportObject(
            RemoteProxy.newProxyFor( new risk(), riskRemote.class ), 0, null, loopback ) );
        riskRemote remote = (riskRemote) registry.lookup( "risk" );
        assertEquals( 0.05, (Double) remote.strategy( 1, sReturns, sWeights, 0.8, 4 )[0], 1e-12 );
        remote.dispose();
        // The disposed instance's MWException arrives as a RemoteException, or a subclass of it,
        // which assertThrows also accepts.
        assertThrows( RemoteException.class, () -> remote.strategy( 1, sReturns, sWeights, 0.8, 4 ) );
    }
}
