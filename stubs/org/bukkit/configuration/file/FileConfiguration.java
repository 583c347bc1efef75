// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private Map<String, Object> root = new LinkedHashMap<>();

	public FileConfigurationOptions options()
	{
		return options;
	}

	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored as a null entry, whereas Bukkit removes the key.
		section.put(keys[keys.length - 1], value);
	}

	public Object get(String path)
	{
		Object value = root;
		for (String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value != null ? value : defaults.get(path);
	}

	public String getString(String path)
	{
		return Objects.toString(get(path), null);
	}

	public int getInt(String path)
	{
		// A missing path throws NullPointerException here; Bukkit returns the default or 0.
		return ((Number) get(path)).intValue();
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public FileConfiguration(File file)
	{
		try
		{
			String text = file.exists() ? Files.readString(file.toPath()) : "";
			options.header(text.lines().takeWhile(line -> line.startsWith("#")).map(line -> line.replaceFirst("# ?", "")).collect(Collectors.joining("\n")));
			root = Objects.requireNonNullElse(new Yaml().load(text), root);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file)
	{
		if (options.copyDefaults)
		{
			defaults.forEach((path, value) -> set(path, get(path)));
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try
		{
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), (options.header.isEmpty() ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n") + new Yaml(dumper).dump(root));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
