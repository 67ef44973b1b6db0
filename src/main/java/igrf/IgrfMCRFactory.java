/*
 * Builds MWMCR instances for the component named "igrf" and holds default options that extract the
 * CTF to the cache and take it from this class's class loader. Every IGRF constructor gets its
 * MWMCR here, and newInstance with an options argument falls back to the default CTF source when
 * the caller gives none.
 */
package igrf;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

public class IgrfMCRFactory
{
    /**
     * Passed with sComponentName to MWMCR.newInstance on every call.
     */
    private static final String sComponentId = "igrf_C9469592AA091B6E723759F656C007A7";
    private static final MWComponentOptions sDefaultComponentOptions;
    private static final String sComponentName = "igrf";

    /**
     * Private constructor keeps the class static-only.
     */
    private IgrfMCRFactory() {
    }

    public static MWMCR newInstance(MWComponentOptions options) throws MWException {
        // Fall back to the CTF bundled with this class when none is given.
        if (null == options.getCtfSource()) {
            // The default source is set on a new MWComponentOptions built from options, not on the
            // caller's object itself.
            options = new MWComponentOptions(options);
            options.setCtfSource(IgrfMCRFactory.sDefaultComponentOptions.getCtfSource());
        }
        return MWMCR.newInstance(options, IgrfMCRFactory.class, IgrfMCRFactory.sComponentName, IgrfMCRFactory.sComponentId, new int[] { 9, 0, 1 });
    }

    public static MWMCR newInstance() throws MWException {
        return newInstance(IgrfMCRFactory.sDefaultComponentOptions);
    }

    static {
        sDefaultComponentOptions = new MWComponentOptions(MWCtfExtractLocation.EXTRACT_TO_CACHE, new MWCtfClassLoaderSource(IgrfMCRFactory.class));
    }
}
