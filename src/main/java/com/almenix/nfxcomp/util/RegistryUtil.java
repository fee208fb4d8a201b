package com.almenix.nfxcomp.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads values from the Windows registry with the reg command.
 */
public class RegistryUtil
{
    /**
     * The string that the registry holds under key and valueName, or defaultValue where there is
     * no such value or no registry at all.
     */
    public static String getValue(String key, String valueName, String defaultValue)
    {
        try
        {
            Process reg = new ProcessBuilder("reg", "query", key, "/v", valueName).redirectErrorStream(true).start();
            BufferedReader lines = new BufferedReader(new InputStreamReader(reg.getInputStream()));
            // A value's line reads: name, type and data, set apart by four spaces.
            for (String line; (line = lines.readLine()) != null; )
            {
                String[] parts = line.trim().split(" {4}");
                if (parts.length == 3 && parts[0].equalsIgnoreCase(valueName) && parts[1].startsWith("REG_"))
                {
                    return parts[2];
                }
            }
        }
        catch (Exception e)
        {
            // No reg command: there is no registry on this system.
        }
        return defaultValue;
    }
}
