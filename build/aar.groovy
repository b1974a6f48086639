// Maven puts no aar on a class path and an aar's classes.jar has no R class. This unzips each
// resolved aar to target/aar/, points the artifact at its classes.jar (so the compiler and
// surefire take it, each in its own scope), runs Debian's aapt once over the app's and the
// libraries' resources, and writes the test_config.properties that Robolectric reads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, "aar")
def resDirs = [new File(base, "src/main/res")]
def packages = []
project.artifacts.findAll { it.type == "aar" }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def zip = new java.util.zip.ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
        }
        zip.close()
    }
    def jar = new File(dir, "classes.jar")
    if (!jar.exists()) return
    def handler = new DefaultArtifactHandler("aar")
    handler.addedToClasspath = true
    handler.language = "java"
    a.artifactHandler = handler
    a.file = jar
    if (a.scope != "compile") return
    def res = new File(dir, "res")
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def rtxt = new File(dir, "R.txt")
    if (rtxt.exists() && rtxt.length() > 0) {
        packages << (new File(dir, "AndroidManifest.xml").text =~ /package="([^"]+)"/)[0][1]
    }
}

def gen = new File(target, "generated-sources/aapt")
def apk = new File(target, "aapt/resources.ap_")
gen.mkdirs(); apk.parentFile.mkdirs()
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "16", "--target-sdk-version", project.properties["target.sdk"],
           "-M", new File(base, "src/main/AndroidManifest.xml").path,
           "-I", project.properties["framework.res"],
           "-J", gen.path, "-F", apk.path]
resDirs.each { cmd += ["-S", it.path] }
if (packages) cmd += ["--extra-packages", packages.unique().join(":")]
def p = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
p.waitForProcessOutput(out, err)
if (p.exitValue() != 0) throw new RuntimeException("aapt failed:\n" + err + out)
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, "stubs/java").path)
project.addTestCompileSourceRoot(new File(base, "stubs/server").path)

// The sites' stand-in (stubs/server) serves HTTPS with this keytool certificate; the test JVM
// trusts it through standin-trust.p12.
def keystore = new File(target, "standin.p12")
if (!keystore.exists()) {
    def hosts = new File(base, "stubs/hosts").text.trim().split(/\s+/).drop(1).collect { "dns:" + it }.join(",")
    def run = { List c -> def k = c.execute(); k.waitForProcessOutput(new StringBuilder(), new StringBuilder()); if (k.exitValue() != 0) throw new RuntimeException("keytool failed: " + c) }
    def cert = new File(target, "standin.cer")
    run(["keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
         "-dname", "CN=standin", "-ext", "SAN=" + hosts, "-keystore", keystore.path, "-storetype", "PKCS12",
         "-storepass", "standin", "-keypass", "standin"])
    run(["keytool", "-exportcert", "-alias", "standin", "-keystore", keystore.path, "-storepass", "standin", "-file", cert.path])
    run(["keytool", "-importcert", "-noprompt", "-alias", "standin", "-file", cert.path, "-keystore",
         new File(target, "standin-trust.p12").path, "-storetype", "PKCS12", "-storepass", "standin"])
}

def cfg = new File(target, "test-classes/com/android/tools/test_config.properties")
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(base, "src/main/AndroidManifest.xml").path}
android_resource_apk=${apk.path}
android_custom_package=cinderella.uzo.ins3
android_merged_resources=${new File(base, "src/main/res").path}
"""
