/*
 * Exercises the IGRF wrapper end to end: geodetic and earth-centred conversions, field values
 * against NOAA figures, field-line tracing, coefficient interpolation, SHC reading, opening from
 * other CTF locations, and disposal. Each test gets a fresh IGRF from open, released in close, and
 * unpacks its double[][] outputs with scalar or stepLength. One test also runs main in a child
 * JVM.
 */
package igrf;

import static org.junit.Assert.*;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IGRFTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private IGRF igrf;

    @Before
    public void open() throws MWException {
        igrf = new IGRF();
    }

    @After
    public void close() {
        // In disposedInstancesRefuseCalls, disposeAllInstances has already disposed this instance,
        // so this is a second dispose on it.
        igrf.dispose();
    }

    private static double scalar(final Object output) {
        return ((double[][]) output)[0][0];
    }

    private static String run(final String... command) throws IOException {
        // Error output is merged in and the exit code is ignored, so a run is judged only by what
        // it prints.
        return new String(new ProcessBuilder(command).redirectErrorStream(true).start().getInputStream().readAllBytes());
    }

    @Test
    public void programPrintsGeodeticPosition() throws IOException {
        // x = y = 4510731 and z = 0 is the equator at 45 E, 4510731 * sqrt(2) ≈ 6379137 from the
        // centre, about 1000 above the 6378137 equatorial radius checked in the next test.
        final String[] command = {System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "igrf.IGRF", "4510731", "4510731", "0"};
        assertEquals("latitude 0.00000000\nlongitude 45.00000000\naltitude 999.956\n", run(command));
        final String out = run(Arrays.copyOf(command, 4));
        assertTrue(out, out.contains("error") && !out.contains("latitude"));
    }

    @Test
    public void geod2ecefAgreesInThreeCallForms() throws MWException {
        // The three forms are an output count with varargs inputs, an Object[] filled in place,
        // and a List filled in place; latitudes {0, 90} give 1x2 rows, with x = 6378137 at the
        // equator and z = 6356752.3142 at the pole.
        final Object[] nargout = igrf.geod2ecef(3, new double[] {0, 90}, 0.0, 0.0);
        final Object[] array = new Object[3];
        igrf.geod2ecef(array, new Object[] {new double[] {0, 90}, 0.0, 0.0});
        final List<Object> list = Arrays.asList(new Object[3]);
        igrf.geod2ecef(list, Arrays.asList(new double[] {0, 90}, 0.0, 0.0));
        assertArrayEquals(new double[] {6378137, 0}, ((double[][]) nargout[0])[0], 1e-6);
        assertArrayEquals(new double[] {0, 6356752.3142}, ((double[][]) nargout[2])[0], 1e-4);
        assertTrue(Arrays.deepEquals(nargout, array) && Arrays.deepEquals(nargout, list.toArray()));
    }

    @Test
    public void ecef2geodInvertsGeod2ecef() throws MWException {
        final Object[] xyz = igrf.geod2ecef(3, -33.9, 151.2, 1234.5);
        final Object[] geodetic = igrf.ecef2geod(3, xyz[0], xyz[1], xyz[2]);
        assertArrayEquals(new double[] {-33.9, 151.2, 1234.5}, new double[] {scalar(geodetic[0]), scalar(geodetic[1]), scalar(geodetic[2])}, 1e-6);
    }

    @Test
    public void igrfMatchesNoaa() throws MWException {
        // Three points in one call share altitude 5; row i of noaa is component i (north, east,
        // down) for the three points, checked within 1 nT.
        final Object[] b = igrf.igrf(3, "2010-01-01", new double[] {45, -30, 0}, new double[] {10, 150, -60}, 5.0, "geodetic");
        final double[][] noaa = {{22667.0, 26494.6, 25899.6}, {663.6, 5099.0, -6897.1}, {41121.2, -47997.4, 7187.9}};
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(noaa[i], ((double[][]) b[i])[0], 1);
        }
    }

    @Test
    public void igrfGeodeticAndGeocentricAgreeAtTheEquator() throws MWException {
        final Object[] geodetic = igrf.igrf(3, "2010-01-01", 0.0, 20.0, 5.0, "geodetic");
        // Geocentric altitude counts from a 6371.2 km sphere, as stepLength assumes, so 5 km above
        // the 6378.137 km equator is 6383.137 - 6371.2 = 11.937 km.
        final Object[] geocentric = igrf.igrf(3, "2010-01-01", 0.0, 20.0, 11.937, "geocentric");
        for (int i = 0; i < 3; i++) {
            assertEquals(scalar(geodetic[i]), scalar(geocentric[i]), 1e-3);
        }
        assertThrows(MWException.class, () -> igrf.igrf(3, "2010-01-01", 0.0, 20.0, 5.0, "polar"));
    }

    // The distance in km from point i to point i + 1 of a geocentric line.
    private static double stepLength(final Object[] line, final int i) {
        final double[] s = new double[3];
        for (int k = 0; k < 2; k++) {
            final double lat = Math.toRadians(((double[][]) line[0])[i + k][0]), lon = Math.toRadians(((double[][]) line[1])[i + k][0]);
            // The sign is -1 for k = 0 and +1 for k = 1, so s ends as point i + 1 minus point i,
            // each on a sphere of 6371.2 km plus its altitude.
            final double r = (2 * k - 1) * (6371.2 + ((double[][]) line[2])[i + k][0]);
            s[0] += r * Math.cos(lat) * Math.cos(lon);
            s[1] += r * Math.cos(lat) * Math.sin(lon);
            s[2] += r * Math.sin(lat);
        }
        return Math.sqrt(s[0] * s[0] + s[1] * s[1] + s[2] * s[2]);
    }

    @Test
    public void igrflineStepsAlongTheFieldEitherWay() throws MWException {
        // 100 km in 4 steps gives 5 points 25 km apart; a negative distance steps the opposite way
        // from the same start.
        final Object[] along = igrf.igrfline(3, "2010-01-01", 45.0, 10.0, 5.0, "geocentric", 100.0, 4.0);
        final Object[] against = igrf.igrfline(3, "2010-01-01", 45.0, 10.0, 5.0, "geocentric", -100.0, 4.0);
        assertEquals(5, ((double[][]) along[0]).length);
        assertArrayEquals(new double[] {45, 10, 5}, new double[] {scalar(along[0]), scalar(along[1]), scalar(along[2])}, 1e-9);
        for (int i = 0; i < 4; i++) {
            assertEquals(25, stepLength(along, i), 0.01);
        }
        // The field at 45 N points down.
        assertTrue(((double[][]) along[2])[1][0] < 5 && ((double[][]) against[2])[1][0] > 5);
    }

    @Test
    public void loadigrfcoefsInterpolatesFrom1900To2030() throws MWException {
        // 2012-07-02 is day 913 of the 1826 from 2010-01-01 to 2015-01-01, the midpoint, so linear
        // interpolation gives the mean of the values at those two epochs; a date before 1900 must
        // fail.
        assertEquals(-29496.57, scalar(igrf.loadigrfcoefs(2, "2010-01-01")[0]), 1e-9);
        assertEquals((-29496.57 - 29441.46) / 2, scalar(igrf.loadigrfcoefs(2, "2012-07-02")[0]), 1e-9);
        assertThrows(MWException.class, () -> igrf.loadigrfcoefs(2, "1800-01-01"));
    }

    @Test
    public void getigrfcoefsReadsShc() throws Exception {
        final File shc = tmp.newFile();
        // Each coefficient line holds two indices and one value per epoch; the result has one row
        // per epoch, its year first, then that epoch's values in file order.
        Files.writeString(shc.toPath(), "# two epochs\n1 1 2 2 5 2000.0 2005.0\n 2000.0 2005.0\n1 0 -1 -2\n1 1 3 4\n1 -1 5 6\n");
        final Object coefs = igrf.getigrfcoefs(1, shc.getPath())[0];
        assertTrue(Arrays.deepEquals(new double[][] {{2000, -1, 3, 5}, {2005, -2, 4, 6}}, (double[][]) coefs));
        assertThrows(MWException.class, () -> igrf.getigrfcoefs(1, shc.getPath() + ".missing"));
    }

    @Test
    public void opensOnAFolderAndOnOptionsWithoutCtfSource() throws Exception {
        final File folder = tmp.newFolder();
        // The second form gives a null CTF source, so opening succeeds only if IGRF supplies its
        // own; both must still put the equatorial origin at x = 6378137.
        Files.copy(IgrfMCRFactory.class.getResourceAsStream("igrf.ctf"), folder.toPath().resolve("igrf.ctf"));
        for (IGRF opened : new IGRF[] {new IGRF(folder.getPath()), new IGRF(new MWComponentOptions(new MWCtfExtractLocation(tmp.newFolder().getPath()), null))}) {
            assertEquals(6378137, scalar(opened.geod2ecef(1, 0.0, 0.0, 0.0)[0]), 1e-6);
        }
    }

    @Test
    public void disposedInstancesRefuseCalls() throws MWException {
        final IGRF first = new IGRF();
        final IGRF second = new IGRF();
        first.dispose();
        assertThrows(MWException.class, () -> first.geod2ecef(1, 0.0, 0.0, 0.0));
        IGRF.disposeAllInstances();
        assertThrows(MWException.class, () -> second.geod2ecef(1, 0.0, 0.0, 0.0));
        assertThrows(MWException.class, () -> igrf.geod2ecef(1, 0.0, 0.0, 0.0));
    }
}
