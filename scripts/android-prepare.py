#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources).

  android-prepare.py <basedir> <target> <android-all.jar>

1. Extracts classes.jar (and libs/*.jar) of every AAR in target/aar/main into target/classes and of every
   AAR in target/aar/test into target/test-classes, so that kotlinc, javac and surefire see them.
2. Stages src/main/res and each AAR's res/ for Debian's aapt (aapt1), rewriting the aapt2-only syntax.
3. Links them with aapt against framework-res.apk into target/android/resources.ap_, writing the app's R.java,
   then one R.java per library package that holds the symbols that library lists, with the app's final ids.
4. Writes test_config.properties, which tells Robolectric where the resource APK is.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

basedir, target, android_all = sys.argv[1:4]
APP_PACKAGE = 'com.garmelix.katemobile'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29
work = os.path.join(target, 'android')
gen_r = os.path.join(target, 'generated-sources', 'r')


def extract_classes(aar_dir, out_dir):
    stamp = os.path.join(out_dir, '.aar-stamp')
    aars = sorted(glob.glob(os.path.join(aar_dir, '*.aar')))
    key = '\n'.join(os.path.basename(a) for a in aars)
    if os.path.exists(stamp) and open(stamp).read() == key:
        return aars
    os.makedirs(out_dir, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with z.open(name) as jar_stream:
                        jar_path = os.path.join(work, 'tmp.jar')
                        with open(jar_path, 'wb') as f:
                            f.write(jar_stream.read())
                    with zipfile.ZipFile(jar_path) as jar:
                        for entry in jar.namelist():
                            if entry.endswith('/'):
                                continue
                            if not entry.startswith('META-INF/'):
                                jar.extract(entry, out_dir)
                            elif entry.endswith('.kotlin_module'):
                                # kotlinc finds top-level functions (extensions) through these module files.
                                target_name = os.path.basename(aar)[:-4] + '-' + os.path.basename(entry)
                                os.makedirs(os.path.join(out_dir, 'META-INF'), exist_ok=True)
                                with open(os.path.join(out_dir, 'META-INF', target_name), 'wb') as f:
                                    f.write(jar.read(entry))
                            elif entry.startswith('META-INF/services/'):
                                # ServiceLoader registrations (e.g. logback's SLF4J provider), pooled per service.
                                path = os.path.join(out_dir, entry)
                                os.makedirs(os.path.dirname(path), exist_ok=True)
                                with open(path, 'ab') as f:
                                    f.write(jar.read(entry).rstrip(b'\n') + b'\n')
    open(stamp, 'w').write(key)
    return aars


def fix_values(text):
    """Rewrites aapt2-only syntax in a values XML file."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    if macros:
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

    def fix_styleable(m):
        seen = set()
        out = []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                line = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', line)
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, text, flags=re.S)
    return text, macros


def stage_res(src, dst, macros):
    """Copies a res/ folder for aapt1: drops qualifiers above the framework's API, renames navigation to xml."""
    for d in sorted(os.listdir(src)):
        s = os.path.join(src, d)
        if not os.path.isdir(s):
            continue
        v = re.search(r'-v(\d+)$', d)
        if v and int(v.group(1)) > FRAMEWORK_API:
            continue
        out_dir = 'xml' + d[len('navigation'):] if d.startswith('navigation') else d
        os.makedirs(os.path.join(dst, out_dir), exist_ok=True)
        for name in os.listdir(s):
            sp = os.path.join(s, name)
            dp = os.path.join(dst, out_dir, name)
            if not name.endswith('.xml'):
                shutil.copyfile(sp, dp)
                continue
            text = open(sp, encoding='utf-8').read()
            if d.startswith('values'):
                text, found = fix_values(text)
                macros.update(found)
            else:
                text = text.replace('@navigation/', '@xml/')
                text = re.sub(r'"@id/', '"@+id/', text)
            open(dp, 'w', encoding='utf-8').write(text)


def expand_macros(root, macros):
    if not macros:
        return
    for path in glob.glob(os.path.join(root, '**', '*.xml'), recursive=True):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def framework_extra(res_dirs):
    """Builds a tiny package="android" APK with the android: attrs that the API-29 framework-res lacks."""
    used = set()
    for root in res_dirs:
        for path in glob.glob(os.path.join(root, 'values*', '*.xml')):
            used.update(re.findall(r'name="android:([A-Za-z0-9_]+)"', open(path, encoding='utf-8').read()))
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout
    known = set(re.findall(r'android:attr/([A-Za-z0-9_]+)', dump))
    missing = sorted(used - known)
    javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'],
                           capture_output=True, text=True).stdout
    ids = dict(re.findall(r'int (\w+) = (\d+);', javap))
    missing = [m for m in missing if m in ids]
    out = os.path.join(work, 'framework-extra')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, 'res', 'values'))
    open(os.path.join(out, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    attrs = ''.join(f'  <attr name="{m}" format="reference|color|dimension|boolean|integer|float|string|enum|flags"/>\n' for m in missing)
    publics = ''.join(f'  <public type="attr" name="{m}" id="0x{int(ids[m]):08x}"/>\n' for m in missing)
    open(os.path.join(out, 'res', 'values', 'attrs.xml'), 'w').write(f'<resources>\n{attrs}</resources>\n')
    open(os.path.join(out, 'res', 'values', 'public.xml'), 'w').write(f'<resources>\n{publics}</resources>\n')
    apk = os.path.join(out, 'framework-extra.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
                    '-S', os.path.join(out, 'res'), '-F', apk], check=True, capture_output=True)
    return apk


def read_r_txt(path):
    rows = []
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            rows.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return rows


def write_library_r(package, symbols, app_ids):
    lines = [f'package {package};\n', 'public final class R {']
    by_type = {}
    for kind, rtype, name, _ in symbols:
        if (rtype, name) in app_ids:
            by_type.setdefault(rtype, []).append((kind, name, app_ids[(rtype, name)][1]))
    for rtype in sorted(by_type):
        lines.append(f'  public static final class {rtype} {{')
        for kind, name, value in by_type[rtype]:
            lines.append(f'    public static final {kind} {name} = {value};')
        lines.append('  }')
    lines.append('}\n')
    out = os.path.join(gen_r, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, 'w').write('\n'.join(lines))


ANDROID_NS = 'http://schemas.android.com/apk/res/android'
TOOLS_NS = 'http://schemas.android.com/tools'


def merge_manifests(app_manifest, library_manifests, out_path):
    """Merges the libraries' permissions and components into the app manifest, as the Android build does:
    a component the app declares wins; same-named components (e.g. Firebase's ComponentDiscoveryService) pool their
    meta-data."""
    import xml.etree.ElementTree as ET
    ET.register_namespace('android', ANDROID_NS)
    ET.register_namespace('tools', TOOLS_NS)
    name_attr = '{%s}name' % ANDROID_NS
    app_root = ET.parse(app_manifest).getroot()
    package = app_root.get('package')
    application = app_root.find('application')
    permissions = {e.get(name_attr) for e in app_root.findall('uses-permission')}
    components = {(e.tag, e.get(name_attr)): e for e in application}
    for text in library_manifests:
        lib_root = ET.fromstring(text.replace('${applicationId}', package))
        for perm in lib_root.findall('uses-permission'):
            if perm.get(name_attr) not in permissions:
                permissions.add(perm.get(name_attr))
                app_root.insert(list(app_root).index(application), perm)
        lib_app = lib_root.find('application')
        for element in (lib_app if lib_app is not None else []):
            key = (element.tag, element.get(name_attr))
            if key not in components:
                components[key] = element
                application.append(element)
            else:
                existing = components[key]
                names = {m.get(name_attr) for m in existing.findall('meta-data')}
                for meta in element.findall('meta-data'):
                    if meta.get(name_attr) not in names:
                        existing.append(meta)
    for element in app_root.iter():
        for attr in [a for a in element.attrib if a.startswith('{%s}' % TOOLS_NS)]:
            del element.attrib[attr]
    ET.ElementTree(app_root).write(out_path, encoding='utf-8', xml_declaration=True)


def main():
    os.makedirs(work, exist_ok=True)
    main_aars = extract_classes(os.path.join(target, 'aar', 'main'), os.path.join(target, 'classes'))
    extract_classes(os.path.join(target, 'aar', 'test'), os.path.join(target, 'test-classes'))

    macros = {}
    app_res = os.path.join(work, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    os.makedirs(app_res)
    src_res = os.path.join(basedir, 'src', 'main', 'res')
    if os.path.isdir(src_res):
        stage_res(src_res, app_res, macros)
    aar_res_root = os.path.join(work, 'aar-res')
    shutil.rmtree(aar_res_root, ignore_errors=True)
    res_dirs = [app_res]
    libraries = []
    library_manifests = []
    for aar in main_aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            package = re.search(r'package="([^"]+)"', manifest)
            if manifest:
                library_manifests.append(manifest)
            r_txt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                raw = os.path.join(work, 'aar-raw', name)
                shutil.rmtree(raw, ignore_errors=True)
                z.extractall(raw, [n for n in names if n.startswith('res/')])
                dst = os.path.join(aar_res_root, name, 'res')
                stage_res(os.path.join(raw, 'res'), dst, macros)
                res_dirs.append(dst)
        if package and r_txt.strip():
            libraries.append((package.group(1), r_txt))
    for d in res_dirs:
        expand_macros(d, macros)

    extra_apk = framework_extra(res_dirs)
    merged_manifest = os.path.join(work, 'AndroidManifest.xml')
    merge_manifests(os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml'), library_manifests, merged_manifest)
    shutil.rmtree(gen_r, ignore_errors=True)
    os.makedirs(gen_r)
    apk = os.path.join(work, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '24', '--target-sdk-version', '34',
           '-M', merged_manifest,
           '-I', FRAMEWORK_RES, '-I', extra_apk]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(basedir, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', gen_r, '-F', apk, '--output-text-symbols', work]
    open(os.path.join(work, 'aapt-command.txt'), 'w').write(' '.join(cmd) + '\n')
    result = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r'ResTable_typeSpec entry count inconsistent|is beyond type entryCount|^\s*$')
    for line in (result.stdout + result.stderr).splitlines():
        if not noise.search(line):
            print(line)
    if result.returncode != 0:
        sys.exit('aapt failed')

    app_rows = read_r_txt(os.path.join(work, 'R.txt'))
    app_ids = {(rtype, name): (kind, value) for kind, rtype, name, value in app_rows}
    for package, r_txt in libraries:
        if package == APP_PACKAGE:
            continue
        symbols = [tuple(l.split(' ', 3)) for l in r_txt.splitlines() if len(l.split(' ', 3)) == 4]
        write_library_r(package, symbols, app_ids)

    # aapt1 has no navigation type: graphs are linked as xml, and R.navigation names the same ids.
    app_r = os.path.join(gen_r, *APP_PACKAGE.split('.'), 'R.java')
    nav_dir = os.path.join(src_res, 'navigation')
    if os.path.isdir(nav_dir):
        fields = ''.join(f'        public static final int {n[:-4]} = {APP_PACKAGE}.R.xml.{n[:-4]};\n'
                         for n in sorted(os.listdir(nav_dir)) if n.endswith('.xml'))
        text = open(app_r).read().rstrip()
        text = text[:-1] + f'    public static final class navigation {{\n{fields}    }}\n}}\n'
        open(app_r, 'w').write(text)

    config_dir = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    open(os.path.join(config_dir, 'test_config.properties'), 'w').write(
        f'android_resource_apk={apk}\n'
        f'android_merged_manifest={merged_manifest}\n'
        f'android_merged_assets={assets}\n'
        f'android_custom_package={APP_PACKAGE}\n')


main()
