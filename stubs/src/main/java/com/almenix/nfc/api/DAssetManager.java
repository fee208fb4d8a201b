package com.almenix.nfc.api;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Stand-in for the site builder's asset manager. Temp assets are copied into a publish folder
 * and deleted from it again on removal; pages are assets too. Each asset has an id above 0,
 * kept with its path in the publish folder's file .assets so that ids outlive a restart.
 */
public class DAssetManager
{
    private final File folder;
    private final File table;
    private final Properties paths = new Properties();

    public DAssetManager(File publishFolder) throws IOException
    {
        folder = publishFolder;
        folder.mkdirs();
        table = new File(folder, ".assets");
        if (table.exists())
        {
            try (Reader in = new FileReader(table))
            {
                paths.load(in);
            }
        }
    }

    /**
     * Copies the file at path into the publish folder's subfolder subDir; 0 when there is no
     * such file.
     */
    public int AddTempAsset(String path, String type, String subDir)
    {
        File source = new File(path);
        if (!source.isFile())
        {
            return 0;
        }
        File target = new File(new File(folder, subDir), source.getName());
        target.getParentFile().mkdirs();
        try
        {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return register(subDir + "/" + source.getName());
    }

    /** Makes a page an asset. */
    public int AddAsset(DNode node)
    {
        return register(node.getFileName());
    }

    /**
     * Where the asset is published, from the site's root, where the stand-in publishes every page.
     */
    public String GetAssetLocation(int id, int publishingScenario)
    {
        return paths.getProperty(String.valueOf(id));
    }

    public void RemoveAsset(int id)
    {
        String path = (String)paths.remove(String.valueOf(id));
        if (path != null)
        {
            new File(folder, path).delete();
            save();
        }
    }

    /** The id of path, a new one when it has none yet. */
    private int register(String path)
    {
        int id = 1;
        for (String key : paths.stringPropertyNames())
        {
            if (paths.getProperty(key).equals(path))
            {
                return Integer.parseInt(key);
            }
            id = Math.max(id, Integer.parseInt(key) + 1);
        }
        paths.setProperty(String.valueOf(id), path);
        save();
        return id;
    }

    private void save()
    {
        try (Writer out = new FileWriter(table))
        {
            paths.store(out, "asset ids and their paths in the publish folder");
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
