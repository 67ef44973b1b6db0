/*
 * Computes the magnetic field at 45 N, 10 E, 5 km and prints its north, east and down components.
 * It then traces a field line from the same point through a dynamic proxy for IGRFRemote, which
 * invokes the IGRF method with the same name and parameter types, so dispose on the proxy disposes
 * that IGRF.
 */
import igrf.IGRF;
import igrf.IGRFRemote;

import java.lang.reflect.Proxy;

public class IgrfExample
{
    public static void main(final String[] args) throws Exception {
        final IGRF igrf = new IGRF();
        final Object[] b = igrf.igrf(3, "2010-01-01", 45.0, 10.0, 5.0, "geodetic");
        System.out.printf("field at 45 N 10 E, 5 km (nT): north %.1f east %.1f down %.1f%n", ((double[][]) b[0])[0][0], ((double[][]) b[1])[0][0], ((double[][]) b[2])[0][0]);
        // The runtime's pool hands out IGRFRemote; this proxy plays that part.
        final IGRFRemote remote = (IGRFRemote) Proxy.newProxyInstance(IGRFRemote.class.getClassLoader(), new Class<?>[] {IGRFRemote.class},
            (proxy, method, a) -> IGRF.class.getMethod(method.getName(), method.getParameterTypes()).invoke(igrf, a));
        // 100 km in 4 steps yields 5 points, which is why the loop below prints exactly five
        // lines.
        final Object[] line = remote.igrfline(3, "2010-01-01", 45.0, 10.0, 5.0, "geodetic", 100.0, 4.0);
        for (int i = 0; i < 5; i++) {
            System.out.printf("%.4f N %.4f E %.2f km%n", ((double[][]) line[0])[i][0], ((double[][]) line[1])[i][0], ((double[][]) line[2])[i][0]);
        }
        remote.dispose();
    }
}
