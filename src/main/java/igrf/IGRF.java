/*
 * Exposes six functions of a compiled component, each through three overloads that pass arguments
 * to fMCR.invoke with a function signature built once in the static block. The three public
 * constructors differ only in how IgrfMCRFactory builds the MWMCR, and all of them route through
 * the private constructor. That constructor records the new instance in a static set, dispose
 * removes it, and disposeAllInstances disposes whatever the set still holds. main runs ecef2geod
 * on a short-lived MWMCR instead of on an instance.
 */
package igrf;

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

public class IGRF extends MWComponentInstance<IGRF>
{
    /**
     * Holds the instances not yet disposed; every add, remove, copy and clear happens while
     * holding the IGRF.class lock.
     */
    private static final Set<Disposable> sInstances = new HashSet<>();
    /**
     * The static block at the end of the class assigns these, and class initialization completes
     * before any constructor, main or invoke can read them.
     */
    private static final MWFunctionSignature sEcef2geodSignature;
    private static final MWFunctionSignature sGeod2ecefSignature;
    private static final MWFunctionSignature sGetigrfcoefsSignature;
    private static final MWFunctionSignature sIgrfSignature;
    private static final MWFunctionSignature sIgrflineSignature;
    private static final MWFunctionSignature sLoadigrfcoefsSignature;

    /**
     * super(mcr) runs before the add, so if it throws, the half-built object never enters
     * sInstances.
     */
    private IGRF(final MWMCR mcr) throws MWException {
        super(mcr);
        
        synchronized (IGRF.class) {
            IGRF.sInstances.add(this);
        }
    }

    public IGRF() throws MWException {
        this(IgrfMCRFactory.newInstance());
    }

    /**
     * The one path serves as both the extract location and the directory source of the CTF.
     */
    private static MWComponentOptions getPathToComponentOptions(final String ctfFilePath) {
        return new MWComponentOptions(new MWCtfExtractLocation(ctfFilePath), new MWCtfDirectorySource(ctfFilePath));
    }

    public IGRF(final String pathToComponent) throws MWException {
        this(IgrfMCRFactory.newInstance(getPathToComponentOptions(pathToComponent)));
    }

    public IGRF(final MWComponentOptions options) throws MWException {
        this(IgrfMCRFactory.newInstance(options));
    }

    @Override
    public void dispose() {
        // Removal sits in finally so an instance leaves the registry even when super.dispose()
        // throws, and disposeAllInstances then won't dispose it again.
        try {
            super.dispose();
        } finally {
            synchronized (IGRF.class) {
                IGRF.sInstances.remove(this);
            }
        }
    }

    // Runs ecef2geod as the component's main function with the command-line arguments.
    public static void main(final String[] args) {
        try {
            final MWMCR mcr = IgrfMCRFactory.newInstance();
            // The MWMCR is disposed whether runMain returns or throws, and the outer catch prints
            // any Throwable, including one from newInstance, so main never ends by exception.
            try {
                mcr.runMain(IGRF.sEcef2geodSignature, args);
            } finally {
                mcr.dispose();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void disposeAllInstances() {
        synchronized (IGRF.class) {
            // Loops over a copy because each dispose() removes itself from sInstances, and doing
            // that during iteration of the live set would throw ConcurrentModificationException;
            // the nested lock in dispose is the same reentrant monitor.
            for (Disposable disposable : new HashSet<>(IGRF.sInstances)) {
                disposable.dispose();
            }
            IGRF.sInstances.clear();
        }
    }

    public void ecef2geod(final List lhs, final List rhs) throws MWException {
        fMCR.invoke(lhs, rhs, IGRF.sEcef2geodSignature);
    }

    public void ecef2geod(final Object[] lhs, final Object[] rhs) throws MWException {
        // Arrays.asList returns a fixed-size list backed by lhs, so outputs that invoke sets into
        // it appear in the caller's array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), IGRF.sEcef2geodSignature);
    }

    public Object[] ecef2geod(final int nargout, final Object... rhs) throws MWException {
        // Allocates one null slot per requested output, for example nargout 2 gives two slots
        // filled through the backed list; a negative nargout throws NegativeArraySizeException
        // before invoke runs.
        final Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, IGRF.sEcef2geodSignature), IGRF.sEcef2geodSignature);
        return lhs;
    }

    /**
     * Same three overloads as ecef2geod, differing only in the signature passed to invoke.
     */
    public void geod2ecef(final List lhs, final List rhs) throws MWException {
        fMCR.invoke(lhs, rhs, IGRF.sGeod2ecefSignature);
    }

    public void geod2ecef(final Object[] lhs, final Object[] rhs) throws MWException {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), IGRF.sGeod2ecefSignature);
    }

    public Object[] geod2ecef(final int nargout, final Object... rhs) throws MWException {
        final Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, IGRF.sGeod2ecefSignature), IGRF.sGeod2ecefSignature);
        return lhs;
    }

    public void getigrfcoefs(final List lhs, final List rhs) throws MWException {
        fMCR.invoke(lhs, rhs, IGRF.sGetigrfcoefsSignature);
    }

    public void getigrfcoefs(final Object[] lhs, final Object[] rhs) throws MWException {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), IGRF.sGetigrfcoefsSignature);
    }

    public Object[] getigrfcoefs(final int nargout, final Object... rhs) throws MWException {
        final Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, IGRF.sGetigrfcoefsSignature), IGRF.sGetigrfcoefsSignature);
        return lhs;
    }

    public void igrf(final List lhs, final List rhs) throws MWException {
        fMCR.invoke(lhs, rhs, IGRF.sIgrfSignature);
    }

    public void igrf(final Object[] lhs, final Object[] rhs) throws MWException {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), IGRF.sIgrfSignature);
    }

    public Object[] igrf(final int nargout, final Object... rhs) throws MWException {
        final Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, IGRF.sIgrfSignature), IGRF.sIgrfSignature);
        return lhs;
    }

    public void igrfline(final List lhs, final List rhs) throws MWException {
        fMCR.invoke(lhs, rhs, IGRF.sIgrflineSignature);
    }

    public void igrfline(final Object[] lhs, final Object[] rhs) throws MWException {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), IGRF.sIgrflineSignature);
    }

    public Object[] igrfline(final int nargout, final Object... rhs) throws MWException {
        final Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, IGRF.sIgrflineSignature), IGRF.sIgrflineSignature);
        return lhs;
    }

    public void loadigrfcoefs(final List lhs, final List rhs) throws MWException {
        fMCR.invoke(lhs, rhs, IGRF.sLoadigrfcoefsSignature);
    }

    public void loadigrfcoefs(final Object[] lhs, final Object[] rhs) throws MWException {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), IGRF.sLoadigrfcoefsSignature);
    }

    public Object[] loadigrfcoefs(final int nargout, final Object... rhs) throws MWException {
        final Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, IGRF.sLoadigrfcoefsSignature), IGRF.sLoadigrfcoefsSignature);
        return lhs;
    }

    static {
        // Each signature carries the function name that invoke calls; one object is shared by all
        // three overloads of its function.
        sEcef2geodSignature = new MWFunctionSignature(3, false, "ecef2geod", 4, false);
        sGeod2ecefSignature = new MWFunctionSignature(3, false, "geod2ecef", 3, false);
        sGetigrfcoefsSignature = new MWFunctionSignature(1, false, "getigrfcoefs", 1, false);
        sIgrfSignature = new MWFunctionSignature(3, false, "igrf", 5, false);
        sIgrflineSignature = new MWFunctionSignature(3, false, "igrfline", 7, false);
        sLoadigrfcoefsSignature = new MWFunctionSignature(2, false, "loadigrfcoefs", 1, false);
    }
}
