// Android build steps that Maven lacks: picks the sources that are in the build, puts each AAR's
// classes.jar on the class path, runs aapt over the app's and the AARs' resources (R classes and
// the resource APK that Robolectric loads) and writes Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def log = { s -> println "[android] " + s }

// 1. Sources: src/main/java less the files on out-list.txt
def out = [] as Set
def outList = new File(base, "out-list.txt")
if (outList.exists()) {
    outList.eachLine { line ->
        def p = line.split("\t")[0].trim()
        if (p && !p.startsWith("#")) out << p
    }
}
def srcRoot = new File(base, "src/main/java")
def included = new File(target, "included-src")
included.deleteDir()
included.mkdirs()
int copied = 0
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (!out.contains(rel)) {
        def dest = new File(included, rel)
        dest.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), dest.toPath())
        copied++
    }
}
log "${copied} source files in the build, ${out.size()} out"
def stubs = new File(base, "stubs")
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.absolutePath)

// 2. AARs: unpack, point the artifact at classes.jar, and put it on the class path
def aarDir = new File(target, "aar")
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.each { a ->
    if (a.type != "aar") return
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    if (!new File(dir, "AndroidManifest.xml").exists()) {
        dir.mkdirs()
        unzip(a.file, dir)
        fixResources(new File(dir, "res"))
    }
    def jar = new File(dir, "classes.jar")
    if (!jar.exists()) {
        def empty = new java.util.jar.JarOutputStream(new FileOutputStream(jar))
        empty.close()
    }
    a.file = jar
    def handler = new DefaultArtifactHandler("aar")
    handler.addedToClasspath = true
    handler.extension = "jar"
    a.artifactHandler = handler
    if (new File(dir, "res").isDirectory()) resDirs << new File(dir, "res")
    def rtxt = new File(dir, "R.txt")
    if (rtxt.exists() && rtxt.length() > 0) {
        def m = new File(dir, "AndroidManifest.xml").text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

def unzip(File zip, File dest) {
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

def makeDatabases(File sqlDir, File outDir) {
    if (!sqlDir.isDirectory()) return
    Class.forName("org.sqlite.JDBC")
    sqlDir.eachFileMatch(~/.*\.sql/) { sql ->
        def db = new File(outDir, sql.name.replace(".sql", ".sqlite"))
        db.delete()
        java.sql.DriverManager.getConnection("jdbc:sqlite:" + db.path).withCloseable { c ->
            c.autoCommit = false
            def st = c.createStatement()
            sql.getText("UTF-8").split(/;\s*\n/).each { s -> if (s.trim()) st.executeUpdate(s) }
            c.commit()
        }
    }
}

// Rewrites that Debian's aapt needs in newer AARs' resources
def fixResources(File res) {
    if (!res.isDirectory()) return
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith(".xml")) return
        def t = f.getText("UTF-8")
        def o = t
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
        t = t.replaceAll(/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/, '<attr $1')
        if (f.parentFile.name.startsWith("layout")) t = t.replaceAll(/"@id\//, '"@+id/')
        t = t.replaceAll(/<dimen name="([^"]+)">(\d+)%<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2%</item>')
        // android:lStar (API 31) is not in framework-res.apk: a plain attribute keeps the styleable's
        // index name (ColorStateListItem_android_lStar), which then finds no value, as before API 31
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if (t != o) f.setText(t, "UTF-8")
    }
    // Folders for API levels above framework-res.apk's (29) name attributes and colours it lacks:
    // dropped, so that the base folders serve
    res.eachDir { d -> def m = d.name =~ /-v(\d+)$/; if (m.find() && (m.group(1) as int) > 29) d.deleteDir() }
    // <macro> (a named reference) is newer than aapt: each @macro/NAME is replaced by its value
    def macros = [:]
    res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith(".xml")) return
        def t = f.getText("UTF-8")
        (t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v }
        if (t.contains("<macro ")) f.setText(t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, ""), "UTF-8")
    }
    if (macros) res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith(".xml")) return
        def t = f.getText("UTF-8")
        if (t.contains("@macro/")) f.setText(t.replaceAll(/@macro\/([A-Za-z0-9_]+)/) { all, n -> macros[n] }, "UTF-8")
    }
}

// 3. aapt: R for the app and each library package, and the resource APK
def gen = new File(target, "generated-sources/r")
gen.mkdirs()
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", new File(base, "src/main/AndroidManifest.xml").path,
           "-I", "/usr/share/android-framework-res/framework-res.apk",
           "-J", gen.path, "-F", new File(target, "resources.ap_").path,
           "-S", new File(base, "src/main/res").path]
resDirs.each { cmd << "-S"; cmd << it.path }
// Assets: src/main/assets, plus each database that src/main/sql/NAME.sql describes, made as
// NAME.sqlite (the app's master data ships in this form)
def assets = new File(target, "assets")
assets.deleteDir()
assets.mkdirs()
def srcAssets = new File(base, "src/main/assets")
if (srcAssets.isDirectory()) {
    srcAssets.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def dest = new File(assets, srcAssets.toPath().relativize(f.toPath()).toString())
        dest.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), dest.toPath())
    }
}
makeDatabases(new File(base, "src/main/sql"), assets)
// The device registration's RSA key: the app encrypts its UUID with the asset public-key.der;
// the server stand-in keeps the private half (made once, kept in target/standin)
def deviceKey = new File(target, "standin/device-key.der")
def publicKey = new File(target, "standin/public-key.der")
if (!deviceKey.exists()) {
    deviceKey.parentFile.mkdirs()
    def keyGen = java.security.KeyPairGenerator.getInstance("RSA")
    keyGen.initialize(2048)
    def pair = keyGen.generateKeyPair()
    publicKey.bytes = pair.public.encoded
    deviceKey.bytes = pair.private.encoded
}
java.nio.file.Files.copy(publicKey.toPath(), new File(assets, "public-key.der").toPath())
cmd << "-A"; cmd << assets.path
packages.remove(project.properties["app.package"])
packages << "com.quanefen.sight"
if (packages) { cmd << "--extra-packages"; cmd << packages.join(":") }
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def text = proc.inputStream.text
if (proc.waitFor() != 0) {
    println text
    throw new RuntimeException("aapt failed")
}
project.addCompileSourceRoot(gen.path)

// 4. The server stand-in's TLS key for 127.0.0.1 (the app reaches its server over HTTPS), and a
// trust store holding its certificate
def tls = new File(target, "standin")
if (!new File(tls, "truststore.p12").exists()) {
    tls.mkdirs()
    def keytool = { List args ->
        def pr = new ProcessBuilder(["keytool"] + args).redirectErrorStream(true).start()
        def printed = pr.inputStream.text
        if (pr.waitFor() != 0) throw new RuntimeException("keytool failed: " + printed)
    }
    def ks = new File(tls, "keystore.p12").path
    keytool(["-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
             "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
             "-keystore", ks, "-storepass", "standin", "-keypass", "standin"])
    keytool(["-exportcert", "-alias", "standin", "-keystore", ks, "-storepass", "standin",
             "-file", new File(tls, "standin.cer").path])
    keytool(["-importcert", "-noprompt", "-alias", "standin", "-file", new File(tls, "standin.cer").path,
             "-storetype", "PKCS12", "-keystore", new File(tls, "truststore.p12").path, "-storepass", "standin"])
}

makeDatabases(new File(base, "stubs/server"), tls)

// 5. Robolectric's view of the app
def cfg = new File(target, "test-classes/com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=" + new File(base, "src/main/AndroidManifest.xml").absolutePath + "\n" +
        "android_resource_apk=" + new File(target, "resources.ap_").absolutePath + "\n" +
        "android_merged_assets=" + assets.absolutePath + "\n" +
        "android_custom_package=" + project.properties["app.package"] + "\n"
log "aapt linked ${resDirs.size() + 1} res folders, R for ${packages.size() + 1} packages"
