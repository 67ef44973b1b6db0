// Stand-in for MATLAB Runtime's Java layer, running each call in GNU Octave: see README.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MWMCR
{
    private final String fDirectory;
    private volatile boolean fDisposed;

    private MWMCR(final String directory) {
        fDirectory = directory;
    }

    public static MWMCR newInstance(final MWComponentOptions options, final Class<?> cls, final String name, final String id, final int[] version) throws MWException {
        final Path directory = Path.of(options.getExtractLocation().getDirectory(), id);
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(name))) {
            Files.createDirectories(directory);
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Files.copy(zip, directory.resolve(entry.getName()), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new MWException(e.toString());
        }
        return new MWMCR(directory.toString());
    }

    public static List<Object> getRhsCompat(final Object[] rhs, final MWFunctionSignature signature) {
        return Arrays.asList(rhs);
    }

    // Each output is set into lhs as a double[][], rows by columns.
    public void invoke(final List<Object> lhs, final List<?> rhs, final MWFunctionSignature signature) throws MWException {
        final String code = "o=cell(1," + lhs.size() + ");[o{:}]=" + call(signature, rhs.toArray())
            + "for c=o x=double(c{1});printf('\\n%d %d',rows(x),columns(x));printf(' %.17g',x.');end";
        final String[] lines = run(code, false).split("\n");
        for (int i = 0; i < lhs.size(); i++) {
            final String[] t = lines[lines.length - lhs.size() + i].trim().split(" +");
            final int rows = Integer.parseInt(t[0]), columns = Integer.parseInt(t[1]);
            final double[][] x = new double[rows][columns];
            for (int k = 0; k < rows * columns; k++) {
                x[k / columns][k % columns] = Double.parseDouble(t[k + 2]);
            }
            lhs.set(i, x);
        }
    }

    public void runMain(final MWFunctionSignature signature, final String[] args) throws MWException {
        run(call(signature, args), true);
    }

    /**
     * Only sets the flag that run checks so later calls throw; unlike MATLAB Runtime, which
     * releases the runtime instance, nothing is freed.
     */
    public void dispose() {
        fDisposed = true;
    }

    private static String call(final MWFunctionSignature signature, final Object[] args) {
        return Arrays.stream(args).map(MWMCR::literal).collect(Collectors.joining(",", signature.name + "(", ");"));
    }

    private static String literal(final Object a) {
        if (a instanceof Number) {
            return String.valueOf(((Number) a).doubleValue());
        } else if (a instanceof String) {
            return "'" + ((String) a).replace("'", "''") + "'";
        }
        final double[][] matrix = a instanceof double[] ? new double[][] {(double[]) a} : (double[][]) a;
        return Arrays.stream(matrix).map(r -> Arrays.stream(r).mapToObj(String::valueOf).collect(Collectors.joining(","))).collect(Collectors.joining(";", "[", "]"));
    }

    private String run(final String code, final boolean inheritIO) throws MWException {
        if (fDisposed) {
            throw new MWException("The runtime is disposed");
        }
        final ProcessBuilder builder = new ProcessBuilder("octave-cli", "--quiet", "--no-history", "--eval", "addpath(" + literal(fDirectory) + ");" + code);
        try {
            final Process process = (inheritIO ? builder.inheritIO() : builder.redirectErrorStream(true)).start();
            final String out = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw new MWException(out.isBlank() ? "Octave failed to run " + code : out.trim());
            }
            return out;
        } catch (IOException | InterruptedException e) {
            throw new MWException(e.toString());
        }
    }
}
